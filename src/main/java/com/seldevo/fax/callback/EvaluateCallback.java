/*
 * Callback through which a caller requests rating-guide or contact-us dialogs.
 */
package com.seldevo.fax.callback;

public interface EvaluateCallback {
    void showRateGuideDialog();

    void showContactUsDialog();
}
