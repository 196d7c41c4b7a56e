/*
 * Receives the non-empty subscription SkuDetails list, delivered on the main thread.
 */
package com.seldevo.common.googlesubs;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface QuerySku40Callback {
    void queryOk(List<SkuDetails> skuDetailsList);
}
