/*
 * Stand-in for the AWS SDK's TransferState (the SDK is not served here): the states the
 * TransferUtility stand-in reports.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    WAITING,
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
