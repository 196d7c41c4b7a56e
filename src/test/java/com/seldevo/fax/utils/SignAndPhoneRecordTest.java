package com.seldevo.fax.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.util.Base64;

import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.db.PhoneRecordLite;
import com.seldevo.fax.db.SignLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** Signatures and used numbers kept in the app's database across a restart. */
@RunWith(RobolectricTestRunner.class)
public class SignAndPhoneRecordTest {

    @Test
    public void signaturesSurviveAReloadNewestFirstAndAtMostTen() {
        SignUtil.recycler();
        for (int i = 0; i <= 10; i++) {
            SignUtil.saveSign(new byte[]{(byte) i, 7}, i == 10 ? Color.WHITE : Color.BLACK);
        }
        // a restart: the cache is dropped and loaded from the database
        SignUtil.recycler();
        SignUtil.obtainSigns();

        SignLite last = SignUtil.obtainLastSign();
        assertArrayEquals(new byte[]{10, 7}, Base64.decode(last.mSignByteArr, Base64.DEFAULT));
        assertEquals(Color.WHITE, last.mColor);
        List<SignLite> stored = LitePal.findAll(SignLite.class);
        assertEquals(10, stored.size());
        // the earliest one went when the eleventh was saved
        assertArrayEquals(new byte[]{1, 7}, Base64.decode(stored.get(0).mSignByteArr, Base64.DEFAULT));
    }

    @Test
    public void aNumberIsKeptOnceAndSurvivesAReload() throws Exception {
        // as on the first run, where the splash loads nothing
        restart();
        FaxLite fax = new FaxLite();
        fax.mFNCode = "+44";
        fax.mFNPhone = "2071234567";
        fax.mFNFlag = "united_kingdom";
        PhoneRecordUtils.savePhoneNum(fax);
        fax.mFNFlag = "other";
        PhoneRecordUtils.savePhoneNum(fax);
        fax.mFNPhone = "";
        PhoneRecordUtils.savePhoneNum(fax);

        restart();
        List<PhoneRecordLite> records = PhoneRecordUtils.obtainAllPRList();
        assertEquals(1, records.size());
        assertEquals("+44", records.get(0).mFNCode);
        assertEquals("2071234567", records.get(0).mFNPhone);
        assertEquals("united_kingdom", records.get(0).mFNFlag);
    }

    /** Drops PhoneRecordUtils' cache, as a new process would start without it. */
    private static void restart() throws Exception {
        Field cache = PhoneRecordUtils.class.getDeclaredField("mPRList");
        cache.setAccessible(true);
        cache.set(null, null);
    }
}
