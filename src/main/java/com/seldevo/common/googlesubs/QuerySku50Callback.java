/*
 * Receives the ProductDetails list from queryAllSku50, whatever the response code.
 */
package com.seldevo.common.googlesubs;

import com.android.billingclient.api.ProductDetails;

import java.util.List;

public interface QuerySku50Callback {
    void queryOk(List<ProductDetails> productDetailsList);
}
