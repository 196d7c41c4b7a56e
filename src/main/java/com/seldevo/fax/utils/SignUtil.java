/*
 * Caches saved signatures newest-first in a static list. Each signature is Base64 image bytes plus
 * a colour, kept at most 10 when saved through saveSign. obtainSigns loads rows from LitePal, and
 * saveSign writes a new row and prepends it, deleting the oldest from both the database and the
 * cache when the cap is passed. obtainLastSign returns the head of the list, its String overload
 * decodes stored Base64 to a bitmap, and recycler drops the cache.
 */
package com.seldevo.fax.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import com.seldevo.common.utils.L;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.fax.db.SignLite;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class SignUtil {
    private static List<SignLite> mSigns;

    public static void obtainSigns() {
        List<SignLite> findAll = LitePal.findAll(SignLite.class);
        if (mSigns == null) {
            mSigns = new ArrayList<>();
        }
        if (findAll != null) {
            mSigns.addAll(findAll);
            // The whole list is reversed after appending, so later database rows come first.
            Collections.reverse(mSigns);
            L.i("XXX", "sign number: " + mSigns.size());
        }
    }

    /**
     * 保存签名及其颜色，最多保留10个，超出时删除最早的签名
     *
     * @param signBtyeArr 签名图片的字节数组
     */
    public static void saveSign(byte[] signBtyeArr, int color) {
        SignLite sl = new SignLite();

        // The bytes are stored as Base64 text, which obtainLastSign(String) decodes back.
        sl.mSignByteArr = Base64.encodeToString(signBtyeArr, Base64.DEFAULT);
        sl.mColor = color;
        sl.save();

        if (mSigns == null) {
            mSigns = new ArrayList<>();
        }
        mSigns.add(0, sl);
        //删除最早的签名
        int size = mSigns.size();
        int showSignMaxNum = 10;
        // Each save adds one entry, so removing a single last entry brings a list at the cap back
        // to 10.
        if (size > showSignMaxNum) {
            SignLite signLite = mSigns.get(size - 1);
            // The oldest row leaves both the database and the cache.
            signLite.delete();
            mSigns.remove(signLite);
            L.i("XXX", "There are too many signatures. Delete the earliest signature");
        }
    }


    public static SignLite obtainLastSign() {

        if (mSigns != null && mSigns.size() > 0) {
            return mSigns.get(0);
        }
        // Null when the cache was never loaded, was recycled, or is empty.
        return null;
    }


    public static Bitmap obtainLastSign(String base64) {
        if (StringUtil.isEmpty(base64)) {
            return null;
        }
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException.
        return ConvertUtils.bytes2Bitmap(Base64.decode(base64, Base64.DEFAULT));
    }

    public static void recycler() {
        if (mSigns != null) {
            mSigns.clear();
            // Setting the field to null lets the next obtainSigns or saveSign start a fresh list.
            mSigns = null;
        }

    }
}
