/*
 * Callback that requests deletion of the item at a position.
 */
package com.seldevo.fax.callback;

public interface DeleteDocumentCallback {
    void delete(int position);
}
