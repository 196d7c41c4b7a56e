/*
 * Subscription screen that loads the weekly, monthly and annual products from the billing library,
 * shows their prices and lets the user pick one. It starts the purchase flow for the chosen
 * product, and can restore an earlier subscription from purchase history. Results arrive as
 * EventBus events, so the activity registers in init and unregisters in onDestroy. mToSubscribe
 * links the purchase launch to onResume, which shows a loading indicator on return until a success
 * or cancel event hides it.
 */
package com.seldevo.fax.ui.subs;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.googlesubs.BillingUtil;
import com.seldevo.common.googlesubs.CancelSubsEvent;
import com.seldevo.common.googlesubs.SubsSuccessEvent;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.utils.T;
import com.seldevo.common.web.LoadWebContentActivity;
import com.seldevo.fax.R;
import com.seldevo.fax.utils.SubscribeUtil;
import com.android.billingclient.api.SkuDetails;

import dev.utils.app.HandlerUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 订阅界面
 */
@ViewInJect(bindLayoutId = R.layout.activity_subscribe)
public class SubscribeActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout mSubsWeekly;
    private TextView mTvWeeklyPrice;

    private FrameLayout mSubsMonthly;
    private TextView mTvMonthlyPrice;

    private FrameLayout mSubsAnnual;
    private TextView mTvAnnualPrice;

    /**
     * The product the subscribe button buys; it stays null until queryProduct gets a non-empty
     * list and selects the weekly card.
     */
    private SkuDetails mSelectSku;
    private SkuDetails mWeeklySku;
    private SkuDetails mMonthlySku;
    private SkuDetails mAnnualSku;

    /**
     * Set when the purchase flow is launched and cleared by either result event; onResume reads it
     * to decide on the loading indicator.
     */
    private volatile boolean mToSubscribe;

    @Override
    protected void init() {
        // The isRegistered check keeps EventBus from rejecting a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        setViewListener();
        queryProduct();
    }

    private void initViews() {
        mSubsWeekly = (FrameLayout) findViewById(R.id.mSubsWeekly);
        mTvWeeklyPrice = (TextView) findViewById(R.id.mTvWeeklyPrice);
        mSubsMonthly = (FrameLayout) findViewById(R.id.mSubsMonthly);
        mTvMonthlyPrice = (TextView) findViewById(R.id.mTvMonthlyPrice);
        mSubsAnnual = (FrameLayout) findViewById(R.id.mSubsAnnual);
        mTvAnnualPrice = (TextView) findViewById(R.id.mTvAnnualPrice);
    }

    private void setViewListener() {

        findViewById(R.id.mImageClose).setOnClickListener(this);
        findViewById(R.id.mTvRestore).setOnClickListener(this);
        mSubsWeekly.setOnClickListener(this);
        mSubsMonthly.setOnClickListener(this);
        mSubsAnnual.setOnClickListener(this);

        findViewById(R.id.mSubsLayout).setOnClickListener(this);
        findViewById(R.id.mTvPrivacyPolicy).setOnClickListener(this);
        findViewById(R.id.mTvTermsOfUse).setOnClickListener(this);
    }

    private void queryProduct() {
        // Each returned product is matched by id against the three ids from SubscribeUtil. Ids
        // that match none are ignored, and a plan with no matching product keeps its field and
        // price text unset.
        BillingUtil.queryAllSku40(skuList -> {
            if (skuList != null && skuList.size() > 0) {
                for (int i = 0; i < skuList.size(); i++) {
                    if (skuList.get(i).getSku().equals(SubscribeUtil.obtainWeeklyId())) {
                        mWeeklySku = skuList.get(i);
                        String priceText = mWeeklySku.getPrice();
                        try {
                            // Because "$" and "¥" are shared by several currencies, the currency
                            // code from the product's raw JSON goes in front; for example "$4.99"
                            // with price_currency_code "USD" shows "USD$4.99", while "€4.99" is
                            // shown as it is.
                            if (priceText.startsWith("$") || priceText.startsWith("¥")) {
                                String originalJson = mWeeklySku.getOriginalJson();
                                JSONObject jsonObject = new JSONObject(originalJson);
                                String currencyCode = jsonObject.getString("price_currency_code");
                                priceText = currencyCode + priceText;
                            }
                        } catch (Exception e) {
                            priceText = mWeeklySku.getPrice();
                        }
                        mTvWeeklyPrice.setText(priceText);
                    } else if (skuList.get(i).getSku().equals(SubscribeUtil.obtainMonthlyId())) {
                        mMonthlySku = skuList.get(i);
                        String priceText = mMonthlySku.getPrice();
                        try {
                            if (priceText.startsWith("$") || priceText.startsWith("¥")) {
                                String originalJson = mMonthlySku.getOriginalJson();
                                JSONObject jsonObject = new JSONObject(originalJson);
                                String currencyCode = jsonObject.getString("price_currency_code");
                                priceText = currencyCode + priceText;
                            }
                        } catch (Exception e) {
                            priceText = mMonthlySku.getPrice();
                        }
                        mTvMonthlyPrice.setText(priceText);
                    } else if (skuList.get(i).getSku().equals(SubscribeUtil.obtainAnnualId())) {
                        mAnnualSku = skuList.get(i);
                        String priceText = mAnnualSku.getPrice();
                        try {
                            if (priceText.startsWith("$") || priceText.startsWith("¥")) {
                                String originalJson = mAnnualSku.getOriginalJson();
                                JSONObject jsonObject = new JSONObject(originalJson);
                                String currencyCode = jsonObject.getString("price_currency_code");
                                priceText = currencyCode + priceText;
                            }
                        } catch (Exception e) {
                            priceText = mAnnualSku.getPrice();
                        }
                        mTvAnnualPrice.setText(priceText);
                    }
                }
                //默认选中周订阅
                selectWeekly();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImageClose:
                //返回
                finish();
                break;
            case R.id.mTvRestore:
                //恢复
                restore();
                break;
            case R.id.mSubsWeekly:
                //选择 周订阅
                selectWeekly();
                break;
            case R.id.mSubsMonthly:
                //选择 月订阅
                selectMonthly();
                break;
            case R.id.mSubsAnnual:
                //选择 年订阅
                selectAnnual();
                break;
            case R.id.mSubsLayout:
                //订阅
                subscribe();
                break;
            case R.id.mTvPrivacyPolicy:
                //隐私协议
                LoadWebContentActivity.load(mContext, "https://fax-app.example/privacy-policy");
                break;
            case R.id.mTvTermsOfUse:
                //使用协议
                LoadWebContentActivity.load(mContext, "https://fax-app.example/terms");
                break;
        }
    }

    private void restore() {
        showLoading();
        // Restoring takes two steps: the purchase history yields a token, then SubscribeUtil
        // queries purchases again with it; an empty token just hides the loading indicator.
        BillingUtil.queryPurchaseHistory(purchaseToken -> {
            if (StringUtil.isEmpty(purchaseToken)) {
                hideLoading();
                return;
            }
            SubscribeUtil.queryPurchases(purchaseToken, () -> {
                hideLoading();
                // The token is saved and SubsSuccessEvent posted only when the query leaves the
                // app subscribed; this screen receives that event as well and closes on it.
                if (SubscribeUtil.isSubscribe()) {
                    //本地已经订阅成功时，需要保存token
                    BillingUtil.saveToken(purchaseToken);
                    //发送订阅成功事件
                    SubsSuccessEvent.post();
                } else {
                    T.showShort("No relevant subscription information is found");
                }
            });
        });
    }

    /**
     * The three select methods keep exactly one card selected and point mSelectSku at its product.
     */
    private void selectWeekly() {
        mSelectSku = mWeeklySku;
        mSubsWeekly.setSelected(true);
        mSubsMonthly.setSelected(false);
        mSubsAnnual.setSelected(false);
    }

    private void selectMonthly() {
        mSelectSku = mMonthlySku;
        mSubsWeekly.setSelected(false);
        mSubsMonthly.setSelected(true);
        mSubsAnnual.setSelected(false);
    }

    private void selectAnnual() {
        mSelectSku = mAnnualSku;
        mSubsWeekly.setSelected(false);
        mSubsMonthly.setSelected(false);
        mSubsAnnual.setSelected(true);
    }

    private void subscribe() {
        // The flag is set before the billing flow opens, so returning here shows the loading
        // indicator until a result event arrives.
        mToSubscribe = true;
        BillingUtil.subscribeSku40(this, mSelectSku);
    }

    @Override
    protected void onResume() {
        // The indicator is only shown here; hiding it is left to the two event handlers below.
        if (mToSubscribe) {
            //用户发起订阅后回到界面时，显示一个loading
            showLoading();
        }
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerSubsSuccessEvent(SubsSuccessEvent event) {
        //延时隐藏loading并关闭订阅界面
        mToSubscribe = false;
        // Because the flag is already cleared, a resume before this delayed task runs shows no new
        // indicator; hiding and finishing wait 1000 through HandlerUtils.
        HandlerUtils.postRunnable(() -> {
            hideLoading();
            finish();
        }, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerCancelSubsEvent(CancelSubsEvent event) {
        //延时隐藏loading
        mToSubscribe = false;
        // A cancel keeps the screen open so that another product can be chosen; only the indicator
        // is hidden, after the same delay.
        HandlerUtils.postRunnable(() -> hideLoading(), 1000);
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in init, so the destroyed activity stops
        // receiving subscription events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
