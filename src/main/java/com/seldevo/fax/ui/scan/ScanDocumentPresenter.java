/*
 * Holds the scanning session state and decides what the scanner screen shows. A toggle click flips
 * a flag and pushes it to the view. Camera status starts or cancels the countdown. Each captured
 * bitmap is written as a JPEG, and its path is either added to mDocuments or written over the slot
 * named by an earlier RetakeEvent. clickNext turns the paths into DocumentLite records for the
 * crop step.
 */
package com.seldevo.fax.ui.scan;

import android.graphics.Bitmap;

import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.event.AddScanDocumentEvent;
import com.seldevo.fax.event.RetakeEvent;
import com.seldevo.fax.utils.AppConfigUtil;
import com.seldevo.fax.utils.FaxUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanDocumentPresenter extends BaseMvpPresenter<IScanDocumentControl.IView> implements IScanDocumentControl.IPresenter {

    private boolean mOpenFlash;
    /**
     * Starts true so that the clickManual call in loadPage passes its guard and the screen opens
     * in manual mode.
     */
    private boolean mIsAuto = true;
    private boolean mOpenGrid = true;
    private List<String> mDocuments;
    /**
     * -1 means no retake is pending; any other value is the list position the next saved page
     * replaces, and it is reset once used.
     */
    private int mRetakeIndex = -1;

    public ScanDocumentPresenter(IScanDocumentControl.IView view) {
        super(view);
    }

    @Override
    protected IScanDocumentControl.IView getEmptyView() {
        return IScanDocumentControl.emptyView;
    }

    @Override
    public void loadPage() {
        // The check avoids a second registration, which EventBus rejects with an exception, if
        // loadPage runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getView().initViews();
        getView().setViewListener();
        clickManual();
    }

    @Override
    public void clickFlash() {
        mOpenFlash = !mOpenFlash;
        getView().setFlashStatus(mOpenFlash);
    }

    @Override
    public void clickGrid() {
        mOpenGrid = !mOpenGrid;
        getView().setGridStatus(mOpenGrid);
    }

    @Override
    public void clickAuto() {
        if (mIsAuto) return;
        mIsAuto = true;
        getView().selectTabAuto();
    }

    @Override
    public void clickManual() {
        if (!mIsAuto) return;
        mIsAuto = false;
        getView().selectTabManual();
        getView().hideScanTipText();
    }

    @Override
    public void searching() {
        getView().removeCountdown();
    }

    @Override
    public void confirmed() {
        // Once the preview reports a steady document, the tip is shown and the countdown begins; a
        // later searching call cancels it.
        getView().showScanTipText("Holding steady");
        getView().startCountdown();
    }

    @Override
    public void clickTakePhoto() {
        getView().takePhoto();
    }

    @Override
    public void saveDocument(Bitmap result) {
        if (result == null) return;

        try {

            String savePhotoPath = AppConfigUtil.obtainSaveDocumentPath();
            boolean saveResult = savePhoto(result, savePhotoPath);
            if (!saveResult) return;

            if (mDocuments == null) {
                mDocuments = new ArrayList<>();
            }
            // Replace the page being retaken, otherwise append a new one
            if (mRetakeIndex != -1) {
                // For example, after a RetakeEvent with index 1 on three pages, the new path
                // replaces the second entry and the size stays 3; an index outside the list makes
                // set() throw, which the catch below logs, and the index stays pending.
                mDocuments.set(mRetakeIndex, savePhotoPath);
                mRetakeIndex = -1;
            } else {
                mDocuments.add(savePhotoPath);
            }

            getView().showSearchResultView();
            getView().setResultCover(savePhotoPath);

            // The thumbnail always shows the latest saved page, but the count only appears from
            // the second page on: one page shows no number, two pages show "2".
            if (mDocuments.size() > 1) {
                getView().setResultCount(mDocuments.size());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickNext() {
        if (mDocuments == null || mDocuments.size() <= 0) return;
        List<DocumentLite> photos = new ArrayList<>();
        for (int i = 0; i < mDocuments.size(); i++) {
            DocumentLite photo = new DocumentLite();
            photo.mPath = mDocuments.get(i);
            // Each record gets the fixed doc type 100 and a timestamp read per page, so pages in
            // one batch can differ slightly in time.
            photo.mDocType = 100;
            photo.mTime = TimeUtils.getCurrentTimeStamp();
            photos.add(photo);
        }
        FaxUtils.setEditPhotos(photos);
        getView().start2Crop();
    }

    private boolean savePhoto(Bitmap bitmap, String savePhotoPath) {
        File imageFile = new File(savePhotoPath);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imageFile);
            // Writes at full JPEG quality; an IOException while opening or closing the file is
            // logged and reported as false.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerAddScanDocumentEvent(AddScanDocumentEvent event) {
        getView().finishThis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerRetakeEvent(RetakeEvent event) {
        // Only records the index; nothing changes until the next saveDocument call.
        mRetakeIndex = event.mRetakeIndex;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
