/*
 * Callback reporting which document type was chosen, by position.
 */
package com.seldevo.fax.callback;

public interface SelectDocTypeCallback {
    void selected(int pos);
}
