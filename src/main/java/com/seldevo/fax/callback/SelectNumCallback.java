/*
 * Callback that hands back the selected PhoneRecordLite record.
 */
package com.seldevo.fax.callback;

import com.seldevo.fax.db.PhoneRecordLite;

public interface SelectNumCallback {
    void selected(PhoneRecordLite p);
}
