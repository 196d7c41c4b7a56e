/*
 * Single-method callback asking the implementer to save a draft.
 */
package com.seldevo.fax.callback;

public interface SaveDraftCallback {
    void saveDraft();
}
