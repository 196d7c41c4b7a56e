package com.seldevo.fax.utils;

import static org.junit.Assert.assertEquals;

import com.seldevo.fax.db.FaxLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The fax lists' sort rules. */
@RunWith(RobolectricTestRunner.class)
public class FaxUtilsTest {

    @Test
    public void theThreeSortTypes() {
        // a made now, c 3 days and b 40 days before it: newest first
        long day = 24 * 3600 * 1000L;
        FaxLite a = sortable(258, 40 * day, "+44", "20");
        FaxLite b = sortable(257, 0, "+1", "9");
        FaxLite c = sortable(260, 37 * day, "+1", "10");
        List<FaxLite> faxes = new ArrayList<>(Arrays.asList(a, b, c));

        FaxUtils.sort(faxes, 1);
        assertEquals(Arrays.asList(b, a, c), faxes);
        FaxUtils.sort(faxes, 2);
        assertEquals(Arrays.asList(a, c, b), faxes);
        // numeric: +1 before +44, and 9 before 10
        FaxUtils.sort(faxes, 3);
        assertEquals(Arrays.asList(b, c, a), faxes);
    }

    private static FaxLite sortable(int status, long createTime, String code, String phone) {
        FaxLite fax = new FaxLite();
        fax.mStatus = status;
        fax.mCreateTime = createTime;
        fax.mFNCode = code;
        fax.mFNPhone = phone;
        return fax;
    }
}
