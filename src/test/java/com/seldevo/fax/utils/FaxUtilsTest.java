package com.seldevo.fax.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.seldevo.fax.GlobalApp;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.db.FaxLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The fax store's rules on the app's database. */
@RunWith(RobolectricTestRunner.class)
public class FaxUtilsTest {

    @Before
    public void dropCaches() {
        // static caches outlive a test inside one sandbox
        FaxUtils.recycler();
    }

    @Test
    public void draftsAndHistoryComeBackSplitWithTheirPagesAndTemporaryCopiesGo() throws Exception {
        FaxUtils.saveFaxToDraft(fax("1001", 2));
        FaxUtils.saveFaxToHistory(fax("1002", 1));
        FaxLite temporary = fax("1003", 1);
        temporary.mStatus = 261;
        temporary.save();

        FaxUtils.recycler();
        FaxUtils.obtainAllFax();

        List<FaxLite> drafts = FaxUtils.obtainDrafts();
        assertEquals(1, drafts.size());
        assertEquals("1001", drafts.get(0).mFNPhone);
        assertEquals(Arrays.asList(page("1001", 0), page("1001", 1)), paths(drafts.get(0)));
        List<FaxLite> history = FaxUtils.obtainHistory();
        assertEquals(1, history.size());
        assertEquals(258, history.get(0).mStatus);
        assertEquals(Arrays.asList(page("1002", 0)), paths(history.get(0)));
        // the temporary copy and its page are gone from the database
        assertTrue(LitePal.where("mStatus= ?", "261").find(FaxLite.class, false).isEmpty());
        assertEquals(3, LitePal.findAll(DocumentLite.class).size());
    }

    @Test
    public void anUnfinishedEditIsPickedUpInsteadOfANewFax() throws Exception {
        FaxUtils.saveFaxToDraft(fax("2001", 1));
        FaxLite fresh = FaxUtils.obtainEditFax(1);
        assertEquals(256, fresh.mStatus);
        assertTrue(fresh.mDocuments.isEmpty());

        FaxLite editing = fax("2002", 2);
        editing.save();
        FaxLite again = FaxUtils.obtainEditFax(1);
        assertEquals("2002", again.mFNPhone);
        assertEquals(2, again.mDocuments.size());
    }

    @Test
    public void theThreeSortTypes() {
        FaxLite a = sortable(258, 300, "+44", "20");
        FaxLite b = sortable(257, 100, "+1", "9");
        FaxLite c = sortable(260, 200, "+1", "10");
        List<FaxLite> faxes = new ArrayList<>(Arrays.asList(a, b, c));

        FaxUtils.sort(faxes, 1);
        assertEquals(Arrays.asList(b, a, c), faxes);
        FaxUtils.sort(faxes, 2);
        assertEquals(Arrays.asList(a, c, b), faxes);
        // numeric: +1 before +44, and 9 before 10
        FaxUtils.sort(faxes, 3);
        assertEquals(Arrays.asList(b, c, a), faxes);
    }

    @Test
    public void deletingSelectedDraftsRemovesTheirRowsAndFiles() throws Exception {
        FaxLite kept = fax("3001", 1);
        FaxUtils.saveFaxToDraft(kept);
        FaxLite deleted = fax("3002", 2);
        FaxUtils.saveFaxToDraft(deleted);
        deleted.isSelect = true;

        FaxUtils.deleteDraft();

        assertEquals(Arrays.asList(kept), FaxUtils.obtainDrafts());
        List<FaxLite> rows = LitePal.findAll(FaxLite.class, true);
        assertEquals(1, rows.size());
        assertEquals("3001", rows.get(0).mFNPhone);
        assertEquals(1, LitePal.findAll(DocumentLite.class).size());
        assertTrue(new File(page("3001", 0)).exists());
        assertFalse(new File(page("3002", 0)).exists());
        assertFalse(new File(page("3002", 1)).exists());
    }

    @Test
    public void aTemporaryCopyHasItsOwnPageFiles() throws Exception {
        FaxLite sent = fax("4001", 1);
        DocumentLite original = sent.mDocuments.get(0);
        original.mEditPath = file("4001-edit", "cropped");
        original.mEditLumPath = file("4001-lum", "filtered");
        FaxUtils.saveFaxToHistory(sent);
        SystemClock.sleep(10);

        FaxUtils.createTempHistory(sent);

        FaxLite copy = FaxUtils.getEditDraft();
        assertEquals(261, copy.mStatus);
        assertNotEquals(sent.mUniqueId, copy.mUniqueId);
        DocumentLite page = copy.mDocuments.get(0);
        assertCopied(original.mPath, page.mPath);
        assertCopied(original.mEditPath, page.mEditPath);
        assertCopied(original.mEditLumPath, page.mEditLumPath);

        // leaving the copy deletes its files, not the sent fax's
        FaxUtils.deleteTempHistory();
        assertFalse(new File(page.mEditLumPath).exists());
        assertTrue(new File(original.mEditLumPath).exists());
        assertSame(sent, FaxUtils.obtainHistory().get(0));
    }

    private static void assertCopied(String source, String copy) throws Exception {
        assertNotEquals(source, copy);
        assertEquals(read(source), read(copy));
    }

    /** A fax being edited, numbered phone, with pages whose files exist. */
    private static FaxLite fax(String phone, int pages) throws Exception {
        FaxLite fax = FaxUtils.createEditFax();
        fax.mFNPhone = phone;
        for (int i = 0; i < pages; i++) {
            DocumentLite document = new DocumentLite();
            document.mPath = file(phone + "-" + i, "page " + i);
            document.mDocType = 100;
            document.mSortIndex = i;
            document.save();
            fax.mDocuments.add(document);
        }
        return fax;
    }

    private static FaxLite sortable(int status, long createTime, String code, String phone) {
        FaxLite fax = new FaxLite();
        fax.mStatus = status;
        fax.mCreateTime = createTime;
        fax.mFNCode = code;
        fax.mFNPhone = phone;
        return fax;
    }

    private static List<String> paths(FaxLite fax) {
        List<String> paths = new ArrayList<>();
        for (DocumentLite document : fax.mDocuments) {
            paths.add(document.mPath);
        }
        return paths;
    }

    private static String page(String phone, int index) {
        return new File(GlobalApp.mContext.getExternalFilesDir(null), phone + "-" + index).getPath();
    }

    private static String file(String name, String content) throws Exception {
        File file = new File(GlobalApp.mContext.getExternalFilesDir(null), name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
