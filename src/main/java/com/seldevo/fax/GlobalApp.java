package com.seldevo.fax;

import com.seldevo.common.BaseApplication;
import com.seldevo.common.googlesubs.BillingUtil;
import com.seldevo.fax.utils.SubscribeUtil;

import java.util.Arrays;

/**
 * The application class named in the manifest.
 */
public class GlobalApp extends BaseApplication {
    /**
     * Set once CreateNotifyEmailDialog has been shown, so it shows once per process.
     */
    public static boolean mShowedCreateNotifyEmail = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // A purchase made through the store is checked with the fax service before it counts.
        BillingUtil.init(this, Arrays.asList(SubscribeUtil.obtainWeeklyId(), SubscribeUtil.obtainMonthlyId(),
                SubscribeUtil.obtainAnnualId()), token -> SubscribeUtil.queryPurchases(token, () -> {
        }));
    }
}
