/*
 * Checks FaxUtils' three sort types, the keyed searches of history and drafts when nothing is
 * loaded yet, and PhoneNumUtil's check and format of a number whose digits begin with its country
 * code. sortable builds unsaved FaxLite rows with only status, creation time, code and number set.
 */
package com.seldevo.fax.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The fax lists' sort and search rules, and the number check. */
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

        // Type 1 gives b, a, c; type 2 orders by creation time, newest first, so a at 40 days
        // comes before c at 37 and then b at 0.
        FaxUtils.sort(faxes, 1);
        assertEquals(Arrays.asList(b, a, c), faxes);
        FaxUtils.sort(faxes, 2);
        assertEquals(Arrays.asList(a, c, b), faxes);
        // numeric: +1 before +44, and 9 before 10
        FaxUtils.sort(faxes, 3);
        assertEquals(Arrays.asList(b, c, a), faxes);
    }

    @Test
    public void aSearchBeforeAnyLoadFindsTheStoredFaxes() throws Exception {
        // As the searches below show, the status 257 fax turns up among the drafts and the 258 one
        // in the history, and both numbers contain 555.
        Screens.save("+1", "2025550101", 257, 1000);
        Screens.save("+1", "2025550102", 258, 2000);
        // the caches dropped, as when the main screen goes
        FaxUtils.recycler();
        List<FaxLite> history = FaxUtils.obtainHistoryByKey("555");
        assertEquals(1, history.size());
        assertEquals("2025550102", history.get(0).mFNPhone);
        // Dropped again so the drafts search also starts from the store.
        FaxUtils.recycler();
        List<FaxLite> drafts = FaxUtils.obtainDraftsByKey("555");
        assertEquals(1, drafts.size());
        assertEquals("2025550101", drafts.get(0).mFNPhone);
        // Cleared at the end so the loaded lists do not carry into another test.
        FaxUtils.recycler();
    }

    @Test
    public void anItalianMobileBeginningWithTheCodeDigitsIsValidAndFormatted() {
        // The number starts with 39, the same digits as its code +39, and must still be accepted
        // and grouped as 3, 3 and 4 digits.
        assertTrue(PhoneNumUtil.isPhoneNumberValid("3921234567", "+39"));
        assertEquals("392 123 4567", PhoneNumUtil.formatNum("+39", "3921234567"));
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
