/*
 * Single-method callback the caller invokes to request a deletion.
 */
package com.seldevo.fax.callback;

public interface DeleteCallback {
    void delete();
}
