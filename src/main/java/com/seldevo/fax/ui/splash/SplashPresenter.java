/*
 * Decides where the app starts. First-time users go straight to the guide. Everyone else waits
 * while stored signatures, faxes, call records and subscription state are loaded on an io thread,
 * and the main screen opens after a minimum display delay. mStart records when loading began so
 * that startToMain can size that delay.
 */
package com.seldevo.fax.ui.splash;

import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.common.observer.SimpleObserver;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.fax.utils.AppConfigUtil;
import com.seldevo.fax.utils.FaxUtils;
import com.seldevo.fax.utils.PhoneRecordUtils;
import com.seldevo.fax.utils.SignUtil;
import com.seldevo.fax.utils.SubscribeUtil;

import dev.utils.app.HandlerUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SplashPresenter extends BaseMvpPresenter<ISplashControl.IView> implements ISplashControl.IPresenter {

    private long mStart;

    public SplashPresenter(ISplashControl.IView view) {
        super(view);
    }

    @Override
    protected ISplashControl.IView getEmptyView() {
        return ISplashControl.emptyView;
    }

    @Override
    public void loadPage() {
        mStart = TimeUtils.getCurrentTimeStamp();
        if (AppConfigUtil.isFirstUse()) {
            getView().startToGuide();
            return;
        }
        //加载所有的签名，fax,callrecord，并查询订阅状态
        Observable.create(emitter -> {
            SignUtil.obtainSigns();
            FaxUtils.obtainAllFax();
            PhoneRecordUtils.obtainAllPRList();
            SubscribeUtil.queryPurchases(emitter::onComplete);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onComplete() {
                        startToMain();
                    }
                });
    }

    private void startToMain() {
        long time = 1200;
        // Example: if loading took 1500 since mStart, that exceeds 1200, so the wait is 200; if it
        // took 300, the full 1200 wait applies, about 1500 in all.
        long everCost = TimeUtils.getCurrentTimeStamp() - mStart;
        if (everCost > time) time = 200;//加载已超过最短展示时间，则缩短等待
        HandlerUtils.postRunnable(() -> getView().startToMain(), time);
    }
}
