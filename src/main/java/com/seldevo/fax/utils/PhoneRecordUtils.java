/*
 * Keeps a static, newest-first cache of saved fax numbers, loaded from LitePal on first use.
 * savePhoneNum writes a new code, number and label to the database and to the front of the cache,
 * unless that code and number are already cached. The list is loaded only once, while mPRList is
 * null.
 */
package com.seldevo.fax.utils;

import com.seldevo.common.utils.StringUtil;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.db.PhoneRecordLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class PhoneRecordUtils {
    private static List<PhoneRecordLite> mPRList;
    private static final String TAG = "PhoneRecordUtils";

    private PhoneRecordUtils() {

    }


    /**
     * Returns the live cached list, so callers that change it change the cache.
     */
    public static List<PhoneRecordLite> obtainAllPRList() {
        if (mPRList == null) {
            mPRList = new ArrayList<>();
            List<PhoneRecordLite> list = LitePal.findAll(PhoneRecordLite.class);
            //这里把，新增的，插到顶部，方面操作啊
            if (list != null) {
                // Reverses the database order, so rows later in the query come first.
                Collections.reverse(list);
                mPRList.addAll(list);
            }
        }
        return mPRList;
    }


    public static void savePhoneNum(FaxLite faxLite) {
        if (faxLite == null) {
            return;
        }
        obtainAllPRList();
        //添加新的号码进入    这个账号已存在就直接省略。
        String countryDialingCode = faxLite.mFNCode;
        String fn = faxLite.mFNPhone;
        String name = faxLite.mFNFlag;
        if (StringUtil.isEmpty(countryDialingCode) || StringUtil.isEmpty(fn) || StringUtil.isEmpty(name)) {
            return;
        }

        int needSavePosition = -1;
        for (int i = 0; i < mPRList.size(); i++) {
            PhoneRecordLite pl = mPRList.get(i);
            String plCountryDialingCode = pl.mFNCode;
            String plFn = pl.mFNPhone;

            // Records match on code and number only, so an existing number keeps its old label.
            if (!plCountryDialingCode.equals(countryDialingCode) || !plFn.equals(fn)) {
                continue;
            }
            needSavePosition = i;
            break;
        }
        if (needSavePosition == -1) {
            PhoneRecordLite pl = new PhoneRecordLite();
            pl.mFNCode = countryDialingCode;
            pl.mFNPhone = fn;
            pl.mFNFlag = name;
            pl.save();
            // Inserting at index 0 keeps the list newest-first, in line with the reversed load.
            mPRList.add(0, pl);
        }
    }
}
