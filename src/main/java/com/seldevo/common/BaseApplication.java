/*
 * Sets up process-wide state when the app starts: a static context, a debug flag copied from the
 * library build config, and LitePal database initialisation. Subclasses call initUMeng afterwards,
 * and it relies on that context and flag.
 */
package com.seldevo.common;

import android.app.Application;
import android.content.Context;

import com.seldevo.common.utils.StringUtil;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;

public class BaseApplication extends Application {
    public static Context mContext;
    public static boolean DEBUG = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        DEBUG = BuildConfig.DEBUG;
        LitePal.initialize(this);
    }

    protected void initUMeng(String appKey) {
        // An empty key skips every UMeng call, so statistics stay off.
        if (StringUtil.isEmpty(appKey)) {
            return;
        }
        /**
         * 初始化 UM 后台统计组件
         * preset channel = GooglePlay
         */
        UMConfigure.init(mContext, appKey, "GooglePlay",
                UMConfigure.DEVICE_TYPE_PHONE, null);

        UMConfigure.preInit(this, appKey, "GooglePlay");

        //支持子进程统计
        UMConfigure.setProcessEvent(true);
        //log开关
        UMConfigure.setLogEnabled(DEBUG);

    }
}
