package com.seldevo.fax.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.seldevo.common.googlesubs.BillingUtil;
import com.seldevo.common.mvp.MvpControl;
import com.seldevo.fax.aws.AESUtil;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.event.SendFaxResultEvent;
import com.seldevo.fax.ui.history.HistoryFaxPresenter;
import com.seldevo.fax.ui.history.IHistoryFaxControl;

import faxservice.FaxServiceStandIn;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Sending a fax and reading its status through the fax service stand-in, and the purchase check.
 */
@RunWith(RobolectricTestRunner.class)
public class FaxServiceTest {
    private static final String NUMBER = "12025550123";
    private SendFaxResultEvent result;

    @Subscribe
    public void onSendFaxResult(SendFaxResultEvent event) {
        result = event;
    }

    @Before
    public void setUp() throws Exception {
        FaxServiceStandIn.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty("aws.s3.endpoint");
        FaxServiceStandIn.stop();
    }

    @Test
    public void sendsCoverAndTwoPagesAsOneThreePagePdf() throws Exception {
        TestSubscription.setPaid();
        FaxLite fax = editDraft();
        FaxUtils.sendFax(1, NUMBER, BillingUtil.obtainToken(), "me@mail.example");

        assertEquals(512, awaitResult());
        FaxServiceStandIn.Fax sent = recorded(fax.mUniqueId);
        assertEquals(NUMBER, sent.toFaxNum);
        assertEquals(3, sent.pages);
        assertEquals("test-purchase-token", sent.purchase);
        assertEquals(fax.mFileInServicePath, sent.url);
    }

    @Test
    public void sendFailsWithoutServiceOrUpload() throws Exception {
        FaxLite fax = editDraft();
        FaxUtils.sendFax(1, NUMBER, "", "");
        assertEquals(1024, awaitResult());

        FaxServiceStandIn.stop();
        FaxUtils.sendFax(1, NUMBER, "token", "");
        assertEquals(1024, awaitResult());

        FaxServiceStandIn.start();
        System.setProperty("aws.s3.endpoint", "http://s3.service.example:9");
        FaxUtils.sendFax(1, NUMBER, "token", "");
        assertEquals(1024, awaitResult());
        assertNull(recorded(fax.mUniqueId));
    }

    @Test
    public void historyRefreshTakesTheStatusTheServiceAnswers() throws Exception {
        FaxLite fax = editDraft();
        FaxUtils.sendFax(1, NUMBER, "token", "");
        assertEquals(512, awaitResult());
        FaxUtils.saveFaxToHistory(fax);
        assertEquals(258, fax.mStatus);

        boolean[] shown = {false};
        MvpControl control = new MvpControl();
        IHistoryFaxControl.IView view = (IHistoryFaxControl.IView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{IHistoryFaxControl.IView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getMvpControl")) return control;
                    if (method.getName().equals("showHistory")) shown[0] = true;
                    return null;
                });
        HistoryFaxPresenter presenter = new HistoryFaxPresenter(view);
        FaxServiceStandIn.stop();
        presenter.loadPage();
        await(() -> shown[0]);
        assertEquals(258, fax.mStatus);

        FaxServiceStandIn.start();
        shown[0] = false;
        presenter.refreshFaxStatus();
        await(() -> shown[0]);
        assertEquals(260, fax.mStatus);
        assertTrue(fax.mDeliverTime > 0);
    }

    @Test
    public void refusedPurchaseCheckLeavesTheAppUnpaid() throws Exception {
        TestSubscription.setPaid();
        FaxServiceStandIn.stop();
        boolean[] done = {false};
        SubscribeUtil.queryPurchases(() -> done[0] = true);
        await(() -> done[0]);
        assertTrue(SubscribeUtil.isSubscribe());

        FaxServiceStandIn.start();
        done[0] = false;
        SubscribeUtil.queryPurchases(() -> done[0] = true);
        await(() -> done[0]);
        assertFalse(SubscribeUtil.isSubscribe());
    }

    @Test
    public void aesAnswersNullForAWrongKeyOrText() {
        String sealed = AESUtil.encrypt("unique=1&toFaxNum=2", "0123456789abcdef");
        assertEquals("unique=1&toFaxNum=2", AESUtil.decrypt(sealed, "0123456789abcdef"));
        assertNull(AESUtil.decrypt(sealed, "fedcba9876543210"));
        assertNull(AESUtil.decrypt("not base64 !", "0123456789abcdef"));
        assertNull(AESUtil.decrypt(sealed, null));
    }

    /** An edit draft with a cover and two pages, as FaxUtils.sendFax takes it. */
    private static FaxLite editDraft() throws Exception {
        FaxLite fax = FaxUtils.createEditFax();
        fax.mCoverPath = image("cover");
        for (int i = 0; i < 2; i++) {
            DocumentLite page = new DocumentLite();
            page.mPath = image("page" + i);
            page.mSortIndex = i;
            fax.mDocuments.add(page);
        }
        fax.save();
        FaxUtils.setEditDraft(fax);
        return fax;
    }

    private static String image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    private static FaxServiceStandIn.Fax recorded(String unique) {
        for (FaxServiceStandIn.Fax fax : FaxServiceStandIn.FAXES) {
            if (fax.unique.equals(unique)) return fax;
        }
        return null;
    }

    private int awaitResult() throws Exception {
        await(() -> result != null);
        int code = result.result;
        result = null;
        return code;
    }

    private static void await(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
