/*
 * Callback reporting the chosen sort type as an int.
 */
package com.seldevo.fax.callback;

public interface SortTypeCallback {
    void selectSortType(int type);
}
