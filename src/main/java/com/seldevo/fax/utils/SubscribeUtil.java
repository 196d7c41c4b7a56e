package com.seldevo.fax.utils;

import com.seldevo.common.googlesubs.BillingUtil;
import com.seldevo.common.utils.SPUtils;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.fax.GlobalApp;
import com.seldevo.fax.callback.QueryPurchasesCallback;
import com.seldevo.fax.http.HttpCallback;
import com.seldevo.fax.http.HttpUtil;
import com.seldevo.fax.model.SubscribeModel;

/**
 * Subscription state. The fax service checks the purchase tokens; the expiry it answers is kept,
 * and the app counts as subscribed until that time.
 */
public class SubscribeUtil {
    private static final String SUBSCRIBE_EXPIRY_KEY = "SUBSCRIBE_EXPIRY_KEY";

    private SubscribeUtil() {
    }

    public static String obtainWeeklyId() {
        return "fax_weekly";
    }

    public static String obtainMonthlyId() {
        return "fax_monthly";
    }

    public static String obtainAnnualId() {
        return "fax_annual";
    }

    public static boolean isSubscribe() {
        return (long) SPUtils.get(GlobalApp.mContext, SUBSCRIBE_EXPIRY_KEY, 0L) > System.currentTimeMillis();
    }

    /**
     * Checks the stored token.
     */
    public static void queryPurchases(QueryPurchasesCallback callback) {
        queryPurchases(BillingUtil.obtainToken(), callback);
    }

    /**
     * Calls back exactly once. No token means no subscription; a failed request keeps the state
     * already known; any other answer replaces it.
     */
    public static void queryPurchases(String purchaseToken, QueryPurchasesCallback callback) {
        if (StringUtil.isEmpty(purchaseToken)) {
            keepExpiry(0L);
            callback.queryFinish();
            return;
        }
        HttpUtil.queryPurchases(purchaseToken, new HttpCallback() {
            @Override
            public void onSuccess(Object object) {
                SubscribeModel model = (SubscribeModel) object;
                boolean valid = model != null && model.statusCode == 200 && model.data != null;
                keepExpiry(valid ? model.data.expiryTimeMillis : 0L);
                callback.queryFinish();
            }

            @Override
            public void onFail(String msg) {
                callback.queryFinish();
            }
        });
    }

    static void keepExpiry(long expiryTimeMillis) {
        SPUtils.put(GlobalApp.mContext, SUBSCRIBE_EXPIRY_KEY, expiryTimeMillis);
    }
}
