/*
 * Receives semicolon-joined purchased subscription tokens from history, or an empty string.
 */
package com.seldevo.common.googlesubs;

public interface QueryHistoryCallback {
    void onQueryResult(String token);
}
