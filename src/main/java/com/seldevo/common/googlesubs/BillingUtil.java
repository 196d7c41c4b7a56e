/*
 * Wraps one shared Play Billing client for subscriptions, held in static state. init stores the
 * product ids and the success callback, builds the client once, and starts a connection; a
 * successful connection sets the connected flag and acknowledges purchased but unacknowledged
 * subscriptions found in history. The query and subscribe methods return early unless that flag is
 * set. Purchases from the update listener are acknowledged; a successful acknowledgement saves the
 * token in preferences, tells the callback and posts a success event, while cancellation or errors
 * post a cancel event. init must run before the other methods.
 */
package com.seldevo.common.googlesubs;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.seldevo.common.BaseApplication;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.SPUtils;
import com.seldevo.common.utils.T;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class BillingUtil {
    private static final String TAG = "BillingUtil";
    /**
     * Built on the first init only; later init calls reuse it and just reconnect.
     */
    private static BillingClient mBillingClient;
    /**
     * Read when an acknowledgement succeeds, so the callback from the latest init call receives
     * the token.
     */
    private static SubscribeCallback mCallback;
    /**
     * Replaced on every init; queryAllSku40 sends the whole list, while queryAllSku50 reads only
     * the first two entries.
     */
    private static List<String> mProductIds;

    public static void init(Context context, List<String> productIds,
                            SubscribeCallback subscribeCallback) {
        mProductIds = productIds;
        mCallback = subscribeCallback;
        // The purchase listener is attached only here, so it stays the same for the client's
        // lifetime.
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(context)
                    .setListener((billingResult, purchases) -> {
                        // 用户选择购买后，支付结果的回调。成功、失败、取消 都回调
                        // 每次订阅时，支付流程结束
                        L.i(TAG, "ResponseCode: " + billingResult.getResponseCode()
                                + "; message: " + billingResult.getDebugMessage());
                        // The user closing the purchase sheet posts a cancel event, so screens
                        // waiting on the flow are released.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            // 用户取消
                            L.d(TAG, ".. 用户取消 ..");
                            cancelSubs();
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                                purchases != null && purchases.size() > 0) {
                            // 用户选择购买了商品，处理购买流程
                            for (Purchase purchase : purchases) {
                                // Purchases in any other state, such as pending, are not
                                // acknowledged here.
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    // Already acknowledged purchases are skipped, so no token is
                                    // saved and no success event is posted for them.
                                    if (!purchase.isAcknowledged()) {
                                        acknowledgePurchase(purchase);
                                    }
                                }
                            }
                        } else {
                            // 其他订阅错误，取消订阅
                            cancelSubs();
                        }
                    }).enablePendingPurchases().build();
        }
        // Runs on every init call, even when the client already exists.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                L.d(TAG, "onBillingSetupFinished responseCode == " + billingResult.getResponseCode());
                L.d(TAG, "onBillingSetupFinished debugMessage == " + billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mConnectSuccess = true;
                    // Each successful connection re-checks history, so a purchase whose
                    // acknowledgement failed earlier is retried on the next connect.
                    queryConfirm();
                } else {
                    mConnectSuccess = false;
                    T.showShort("Google mall connect failed");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // 服务断开
                mConnectSuccess = false;
            }
        });
    }

    /**
     * Gates the query and subscribe methods; only the connection listener above changes it.
     */
    private static boolean mConnectSuccess;

    /**
     * The callback is called only for an OK response with a non-empty list; in every other case it
     * is never called.
     */
    public static void queryAllSku40(QuerySku40Callback callback) {
        if (!mConnectSuccess) {
            T.showShort("Google mall connect failed");
            return;
        }
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(mProductIds)
                .setType(BillingClient.SkuType.SUBS);
        mBillingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {
                    int responseCode = billingResult.getResponseCode();
                    L.d(TAG, "queryAllSku40 responseCode: " + responseCode);
                    L.d(TAG, "queryAllSku40 result: " + billingResult);
                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        L.d(TAG, "queryAllSku40 list: " + skuDetailsList);
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            // Hands the list to the main thread so the callback can update the UI
                            // directly.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (null != callback) {
                                    callback.queryOk(skuDetailsList);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Needs at least two product ids; get(1) throws IndexOutOfBoundsException with fewer, and ids
     * beyond the second are ignored.
     */
    public static void queryAllSku50(QuerySku50Callback callback) {
        if (!mConnectSuccess) {
            T.showShort("Google mall connect failed");
            return;
        }
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // Add all products for which you want to query product details.
        // this addProduct for products with subscription base plans.
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(mProductIds.get(0))
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(mProductIds.get(1))
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, list) -> callback.queryOk(list)
        );
    }

    /**
     * Each early exit posts a cancel event so a waiting screen always hears back; on success the
     * result arrives later through the purchase listener set in init.
     */
    public static void subscribeSku40(Activity activity, SkuDetails details) {
        if (!mConnectSuccess) {
            T.showShort("Google mall connect failed");
            cancelSubs();
            return;
        }
        if (activity == null || details == null) {
            L.i(TAG, "activity is null or Sku is null");
            T.showShort("Parameter error");
            cancelSubs();
            return;
        }
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(details)
                .build();
        // An OK code here only means the purchase sheet opened, not that anything was bought.
        BillingResult billingResult = mBillingClient.launchBillingFlow(activity, flowParams);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            L.i(TAG, "拉起订阅弹窗");
        } else {
            T.showShort("Failed to open Google subscription page");
            cancelSubs();
        }
    }

    /**
     * Subscriptions are not consumed; acknowledging the token is what completes the purchase.
     */
    private static void acknowledgePurchase(Purchase purchase) {
        // 非消耗型
        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams
                .newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        AcknowledgePurchaseResponseListener listener = billingResult -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                //Acknowledge purchase success
                L.i(TAG, "Acknowledge purchase success");
                //save purchaseTokens
                String purchaseToken = purchase.getPurchaseToken();
                L.i(TAG, "purchase token saved");
                // Stored under a single key, so each acknowledged purchase overwrites the previous
                // token.
                saveToken(purchaseToken);
                // every subscribeSuccess
                if (mCallback != null) {
                    // The callback gets the token before the success event is posted.
                    mCallback.subscribeSuccess(purchaseToken);
                }
                subsSuccess();
            } else {
                //Acknowledge purchase failed
                L.i(TAG, "Acknowledge purchase failed,code=" +
                        billingResult.getResponseCode() + ",\nerrorMsg=" +
                        billingResult.getDebugMessage());
                // A failed acknowledgement posts a cancel event; no token is saved and the
                // purchase stays unacknowledged until queryConfirm runs on the next connection.
                cancelSubs();
            }
        };
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
    }

    /**
     * 补确认历史记录中已购买但尚未确认的订阅
     */
    private static void queryConfirm() {
        // Returns silently when init has not run yet.
        if (mBillingClient == null) {
            return;
        }
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS,
                (billingResult, list) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && list != null) {
                        for (PurchaseHistoryRecord record : list) {
                            try {
                                // Rebuilds a Purchase from the history record's JSON and
                                // signature; a JSONException is caught below, so one malformed
                                // record does not stop the rest of the loop.
                                Purchase purchase = new Purchase(record.getOriginalJson(), record.getSignature());
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    if (!purchase.isAcknowledged()) {
                                        acknowledgePurchase(purchase);
                                    }
                                }
                                L.i(TAG, "queryConfirm: --->> " + record);
                            } catch (Exception e) {
                                L.i(TAG, "purchase --->> Exception");
                            }
                        }
                    }
                });
    }

    /**
     * Collects the tokens of every history record whose state reads as purchased and joins them
     * with semicolons. The callback gets an empty string when the query fails or nothing matches,
     * and is not called at all when init has not run.
     */
    public static void queryPurchaseHistory(QueryHistoryCallback historyCallback) {
        if (mBillingClient == null) {
            return;
        }
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS,
                (billingResult, list) -> {
                    String purchases = "";
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && list != null) {
                        for (PurchaseHistoryRecord record : list) {
                            try {
                                Purchase purchase = new Purchase(record.getOriginalJson(), record.getSignature());
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    // For example, records with tokens a and b give "a;b", and a
                                    // single record gives just "a".
                                    purchases = purchases.isEmpty() ? purchase.getPurchaseToken() : purchases + ";" + purchase.getPurchaseToken();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                L.i(TAG, "purchase --->> Exception");
                            }
                        }
                    }
                    // The empty case is tested first because splitting an empty string yields one
                    // element, which would report 1 token instead of 0.
                    L.i(TAG, "purchase --->> " + (purchases.isEmpty() ? 0 : purchases.split(";").length) + " tokens");
                    if (historyCallback != null) {
                        historyCallback.onQueryResult(purchases);
                    }
                });
    }

    /**
     * The preferences key that saveToken writes and obtainToken reads.
     */
    private static final String PURCHASE_TOKEN_KEY = "PURCHASE_TOKEN_KEY";

    public static String obtainToken() {
        // Returns an empty string when no token has been saved yet.
        return (String) SPUtils.get(BaseApplication.mContext, PURCHASE_TOKEN_KEY, "");
    }

    public static void saveToken(String token) {
        // Public, so callers can also overwrite the stored token directly, for example with an
        // empty string.
        SPUtils.put(BaseApplication.mContext, PURCHASE_TOKEN_KEY, token);
    }

    private static void subsSuccess() {
        L.i(TAG, "subsSuccess SubsSuccessEvent.post()");
        // Posted after the callback in acknowledgePurchase, so EventBus subscribers run after it.
        SubsSuccessEvent.post();
    }

    private static void cancelSubs() {
        // Called from every failure and cancel path in this class.
        CancelSubsEvent.post();
    }
}
