/*
 * Single-method callback signalling completion, with no result passed along.
 */
package com.seldevo.fax.callback;

public interface QueryPurchasesCallback {
    /**
     * 订阅关系查询完毕
     */
    void queryFinish();
}
