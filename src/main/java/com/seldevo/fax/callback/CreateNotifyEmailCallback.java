/*
 * Callback with two actions, toCreate and cancel, for the handler.
 */
package com.seldevo.fax.callback;

public interface CreateNotifyEmailCallback {
    void toCreate();

    void cancel();
}
