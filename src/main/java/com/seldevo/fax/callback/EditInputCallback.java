/*
 * Callback for input events: a change, an emptied field, done.
 */
package com.seldevo.fax.callback;

public interface EditInputCallback {
    void inputChange();

    void inputEmpty();

    void actionDone();
}
