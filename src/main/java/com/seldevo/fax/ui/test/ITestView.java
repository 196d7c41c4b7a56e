/*
 * Callback a presenter invokes once it has stored a user name.
 */
package com.seldevo.fax.ui.test;

public interface ITestView {
    void showSuccessToast();
}
