/*
 * Drives FaxUtils' send and resend and SubscribeUtil's purchase check against FaxServiceStandIn,
 * which setUp starts and tearDown stops. Results arrive on the EventBus: the subscriber stores the
 * latest SendFaxResultEvent, and awaitResult waits for it, reads its code and resend flag, and
 * clears it for the next send. A successful send gives 512 and each failed one 1024.
 * FaxServiceStandIn's FAXES and OBJECTS lists show which faxes were recorded and how many uploads
 * were stored.
 */
package com.seldevo.fax.utils;

import static com.seldevo.fax.ui.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.seldevo.fax.aws.AwsUploadUtil;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.event.SendFaxResultEvent;

import faxservice.FaxServiceStandIn;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A send that fails without the fax service, the S3 upload or a readable page, a resend of the
 * stored upload, and the refused purchase check.
 */
@RunWith(RobolectricTestRunner.class)
public class FaxServiceTest {
    private static final String NUMBER = "12025550123";
    /**
     * Set by the EventBus delivery and cleared by awaitResult; null means no result has come since
     * the last read.
     */
    private SendFaxResultEvent result;
    /**
     * Resend flag of the last result read by awaitResult.
     */
    private boolean resend;

    @Subscribe
    public void onSendFaxResult(SendFaxResultEvent event) {
        result = event;
    }

    @Before
    public void setUp() throws Exception {
        FaxServiceStandIn.start();
        // Registering this instance lets onSendFaxResult receive events; tearDown unregisters it
        // so the bus stops delivering to this test instance.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Clears the S3 endpoint that a test may point elsewhere, so it does not carry over to the
        // next test.
        System.clearProperty("aws.s3.endpoint");
        FaxServiceStandIn.stop();
    }

    @Test
    public void sendFailsWithoutServiceOrUpload() throws Exception {
        FaxLite fax = editDraft();
        // With an empty token the send fails.
        FaxUtils.sendFax(1, NUMBER, "", "");
        assertEquals(1024, awaitResult());

        // With the service stopped, a send with a token still fails.
        FaxServiceStandIn.stop();
        FaxUtils.sendFax(1, NUMBER, "token", "");
        assertEquals(1024, awaitResult());

        FaxServiceStandIn.start();
        // Points S3 at a host under the reserved example domain, so the upload fails and no fax is
        // recorded under the draft's unique id.
        System.setProperty("aws.s3.endpoint", "https://s3.service.example:9");
        FaxUtils.sendFax(1, NUMBER, "token", "");
        assertEquals(1024, awaitResult());
        assertNull(recorded(fax.mUniqueId));

        // a page that is no image: no fax of the pages that did load
        System.clearProperty("aws.s3.endpoint");
        // Overwrites the second page with text bytes, so it no longer decodes as an image.
        Files.write(new File(fax.mDocuments.get(1).mPath).toPath(), "no image".getBytes());
        FaxUtils.sendFax(1, NUMBER, "token", "");
        assertEquals(1024, awaitResult());
        assertNull(recorded(fax.mUniqueId));
    }

    @Test
    public void aResendSendsTheStoredUploadAndALaterSendIsNoResend() throws Exception {
        FaxLite fax = editDraft();
        FaxUtils.sendFax(1, NUMBER, "token", "");
        assertEquals(512, awaitResult());
        // The successful send leaves the uploaded file's service path on the draft, and the
        // resends reuse it.
        String stored = fax.mFileInServicePath;
        // Count of stored uploads before resending; it must not grow, because a resend reuses the
        // stored upload.
        int uploads = FaxServiceStandIn.OBJECTS.size();

        // with the fax key kept from the send, then with the key fetched again
        for (String key : new String[]{AwsUploadUtil.getInstance().getS3DecryptKey(), null}) {
            AwsUploadUtil.getInstance().setS3DecryptKey(key);
            FaxUtils.resendFax(1, NUMBER, "token", stored);
            assertEquals(512, awaitResult());
            assertTrue(resend);
            // The last recorded fax is the one the resend made, and it carries the stored path as
            // its url and an empty email.
            FaxServiceStandIn.Fax sent = FaxServiceStandIn.FAXES.get(FaxServiceStandIn.FAXES.size() - 1);
            assertEquals(stored, sent.url);
            assertEquals("", sent.email);
        }
        assertEquals(uploads, FaxServiceStandIn.OBJECTS.size());

        FaxUtils.sendFax(1, NUMBER, "token", "");
        assertEquals(512, awaitResult());
        // A plain send after resends reports isResend false, so the flag does not linger.
        assertFalse(resend);
    }

    @Test
    public void refusedPurchaseCheckLeavesTheAppUnpaid() throws Exception {
        // Marks the app paid, then checks purchases with the service stopped: a check that fails
        // keeps the paid state.
        TestSubscription.setPaid();
        FaxServiceStandIn.stop();
        // A one-element array, because the callback lambda cannot assign a local variable.
        boolean[] done = {false};
        SubscribeUtil.queryPurchases(() -> done[0] = true);
        await(() -> done[0]);
        assertTrue(SubscribeUtil.isSubscribe());

        FaxServiceStandIn.start();
        done[0] = false;
        // With the service back, the check completes and the app ends up unpaid.
        SubscribeUtil.queryPurchases(() -> done[0] = true);
        await(() -> done[0]);
        assertFalse(SubscribeUtil.isSubscribe());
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
        // Set as the edit draft because FaxUtils.sendFax takes no fax argument and sends the
        // current edit draft.
        FaxUtils.setEditDraft(fax);
        return fax;
    }

    private static String image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        // Writes a blank 60 by 80 RGB PNG into the app's files dir, named after the given name.
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    private static FaxServiceStandIn.Fax recorded(String unique) {
        for (FaxServiceStandIn.Fax fax : FaxServiceStandIn.FAXES) {
            // Matches by unique id, and returns null when the service recorded no fax for it.
            if (fax.unique.equals(unique)) return fax;
        }
        return null;
    }

    private int awaitResult() throws Exception {
        // Blocks until the subscriber has stored an event; clearing result afterwards makes the
        // next call wait for a new one.
        await(() -> result != null);
        int code = result.result;
        resend = result.isResend;
        result = null;
        return code;
    }
}
