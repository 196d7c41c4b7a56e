/*
 * Callback offering delete, and an edit menu chosen by type.
 */
package com.seldevo.fax.callback;

public interface StickerEditCallback {
    void delete();

    void showEditMenu(String type);
}
