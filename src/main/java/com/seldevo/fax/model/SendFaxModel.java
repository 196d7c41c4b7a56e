/*
 * Result with a status code and message; toString prints both fields in one readable line.
 */
package com.seldevo.fax.model;

public class SendFaxModel {

    public int statusCode;
    public String message;

    @Override
    public String toString() {
        return "SendFaxModel{" +
                "statusCode=" + statusCode +
                ", message='" + message + '\'' +
                '}';
    }
}
