/*
 * Decides whether to show a rating prompt, using values that SPUtils stores. A prompt is allowed
 * when no rating time is stored, or when the stored one is more than 30 whole days old. After
 * that, the add-file and send-fax triggers each fire at most once per value of
 * TimeUtils.getCurrentDate, each tracked under its own key. Because the two triggers are
 * independent, both can fire on the same day.
 */
package com.seldevo.fax.utils;

import com.seldevo.common.utils.L;
import com.seldevo.common.utils.SPUtils;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.fax.GlobalApp;

/**
 * 应用弹出好评引导，邀请评价的弹窗
 * 触发机制：
 * <p>
 * 上传文件时检测一次
 * <p>
 * 发送传真时检测一次
 */

public class RateGuideUtil {

    /**
     * 触发方法：每添加一个文件，当天触发一次记一次，走到下一天，然后我再又添加一个files，触发一个弹窗。
     */
    public static boolean addFileShowRate() {
        if (!isAppearRate()) {
            return false;
        }

        long addFileTime = (long) SPUtils.get(GlobalApp.mContext, "ADD_FILE_TIME", 0L);
        long currentDate = TimeUtils.getCurrentDate();
        // The default of 0 never equals a current date, so the very first call fires.
        if (addFileTime != currentDate) {
            //能进来也代表这距离上一次评价已经超过30天了，所以不需要担心这个是第一次进来的问题。
            saveAddFileTime();
            return true;
        } else {
            //今天已经触发过了
            return false;
        }
    }

    private static void saveAddFileTime() {
        long currentDate = TimeUtils.getCurrentDate();
        SPUtils.put(GlobalApp.mContext, "ADD_FILE_TIME", currentDate);
    }



    /**
     * 触发方法：每发送一次传真，当天触发一次记一次，走到下一天，然后我再又发送一次传真，触发一个弹窗。
     */
    public static boolean sendFaxShowRate() {
        if (!isAppearRate()) {
            return false;
        }

        long sendFaxTime = (long) SPUtils.get(GlobalApp.mContext, "SEND_FAX_TIME", 0L);
        long currentDate = TimeUtils.getCurrentDate();
        // Same once-per-date rule as addFileShowRate, under a separate key.
        if (sendFaxTime != currentDate) {
            //能进来也代表这距离上一次评价已经超过30天了，所以不需要担心这个是第一次进来的问题。
            saveSendFaxTime();
            return true;
        } else {
            //今天已经触发过了
            return false;
        }
    }

    private static void saveSendFaxTime() {
        long currentDate = TimeUtils.getCurrentDate();
        SPUtils.put(GlobalApp.mContext, "SEND_FAX_TIME", currentDate);
    }

    private static boolean isAppearRate() {
        //没有存储评价时间，或者距离存储的评价时间已经大于30天了就触发
        long rateTime = (long) SPUtils.get(GlobalApp.mContext, "RATE_APP_TIME", 0L);
        // A stored value of 0 means no rating time is recorded, which allows the prompt.
        if (rateTime > 0) {
            long timeD = System.currentTimeMillis() - rateTime;
            // Integer division drops partial days, so 30 days and 23 hours counts as 30, which is
            // not above 30. The prompt returns from the 31st whole day on.
            int timeDay = (int) (timeD / 1000 / 60 / 60 / 24);
            L.d("XXX", "diff: " + timeD + ", day: " + timeDay);
            if (timeDay > 30) {
                return true;
            }
            return false;
        }
        return true;
    }
}
