/*
 * Loads the selected history fax once and turns it into display strings for the details view, then
 * handles resend, delete and the two share paths. loadPage() stores the fax in mFax, which resend
 * and both shares read, so it has to run first. Deletion and both shares show loading, do file
 * work on the io scheduler, wait 150 ms and report back on the main thread. There onComplete hides
 * loading, and onNext hands a file path to showShareDialog().
 */
package com.seldevo.fax.ui.details;

import android.graphics.Bitmap;
import android.view.View;

import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.common.observer.SimpleObserver;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.utils.AppConfigUtil;
import com.seldevo.fax.utils.BitmapUtil;
import com.seldevo.fax.utils.FaxUtils;
import com.seldevo.fax.utils.PDFUtil;
import com.seldevo.fax.utils.PhoneNumUtil;
import com.blankj.utilcode.util.ImageUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DetailsPresenter extends BaseMvpPresenter<IDetailsControl.IView> implements IDetailsControl.IPresenter {
    /**
     * Null until loadPage() runs, and it stays null when no history entry is selected; both share
     * methods then return early.
     */
    private FaxLite mFax;

    public DetailsPresenter(IDetailsControl.IView iView) {
        super(iView);
    }

    @Override
    public void loadPage() {
        // Views are looked up and wired before the null check, so the screen still has its
        // listeners even when no fax is found.
        getView().initViews();
        getView().setViewListener();
        mFax = FaxUtils.obtainSelectHistory();
        if (mFax == null) return;

        // Example: 1 gives "1 page" and 3 gives "3 pages"; 0 also takes the singular form because
        // the test is <= 1.
        String pageStr = mFax.obtainPageNum() <= 1 ? (mFax.obtainPageNum() + " page") : (mFax.obtainPageNum() + " pages");
        getView().setPageCount(pageStr);

        List<DocumentLite> mSelectDocs = new ArrayList<>();
        // The cover, when present, goes first as a DocumentLite carrying only mPath, and the fax's
        // own documents follow in their stored order.
        if (mFax.isAddedCover()) {
            DocumentLite coverPage = new DocumentLite();
            coverPage.mPath = mFax.mCoverPath;
            mSelectDocs.add(coverPage);
        }
        if (mFax.mDocuments != null) {
            mSelectDocs.addAll(mFax.mDocuments);
        }
        getView().showPages(mSelectDocs);

        // Built as mFNCode, a space, then mFNPhone as PhoneNumUtil.formatNum formats it with that
        // code.
        String receiverStr = mFax.mFNCode + " " + PhoneNumUtil.formatNum(mFax.mFNCode, mFax.mFNPhone);
        getView().setReceiver(receiverStr);

        String sendDateStr = TimeUtils.formatSimpleDate(mFax.mSendTime);
        getView().setSendDate(sendDateStr);

        String sendStatus = mFax.obtainStatusStr();
        getView().setSendStatus(sendStatus);

        String deliveredTitle;
        // Status 259 is the only value treated as failed here: the title reads Failed Date and the
        // error message is shown. Every other status shows Delivered Date and hides the reason.
        if (mFax.mStatus == 259) {
            deliveredTitle = "Failed Date:";
            String reasonStr = mFax.mErrorMsg;
            getView().setReasonText(reasonStr);
        } else {
            deliveredTitle = "Delivered Date:";
            getView().hideReasonView();
        }
        // A deliver time of zero or less leaves the date blank instead of formatting it.
        String deliverTimeStr = mFax.mDeliverTime <= 0 ? "" : TimeUtils.formatSimpleDate(mFax.mDeliverTime);
        getView().setResultDateText(deliveredTitle, deliverTimeStr);
    }

    @Override
    public void clickResend() {
        // The temp copy is made before the editor opens, and this screen closes right after
        // starting it.
        FaxUtils.createTempHistory(mFax);
        getView().start2EditSend();
        getView().finishThis();
    }

    @Override
    public void clickShare() {
        getView().showShareTypeDialog();
    }

    @Override
    public void clickDelete() {
        getView().showDeleteTipDialog();
    }

    @Override
    public void delete() {
        getView().showLoad();
        Observable.create(emitter -> {
            // Runs off the main thread. Once the work completes, finishThis() follows hideLoad()
            // on the main thread.
            FaxUtils.deleteSelectHistory();
            Thread.sleep(150);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Object>() {
            @Override
            public void onComplete() {
                getView().hideLoad();
                getView().finishThis();
            }
        });
    }

    @Override
    public void clickShareContent() {
        if (mFax == null) return;
        getView().showLoad();
        Observable.create(emitter -> {
            String uniqueId = mFax.mUniqueId;
            List<String> sourceList = null;
            // Pages are gathered in the same order loadPage() shows them: the cover first, then
            // each document's obtainLumPath().
            if (mFax.isAddedCover()) {
                sourceList = new ArrayList<>();
                sourceList.add(mFax.mCoverPath);
            }
            List<DocumentLite> listImage = mFax.mDocuments;
            if (listImage != null && listImage.size() > 0) {
                if (sourceList == null) {
                    sourceList = new ArrayList<>();
                }
                for (int i = 0; i < listImage.size(); i++) {
                    sourceList.add(listImage.get(i).obtainLumPath());
                }
            }
            // With no cover and no documents, sourceList stays null, no PDF is made and only
            // onComplete fires, so loading hides and no share dialog opens.
            if (sourceList != null) {
                // The PDF is built from the collected images and named from mUniqueId, and its
                // path is emitted for sharing as type 1.
                String pdfPath = PDFUtil.imgTransformPdf(sourceList, uniqueId);
                Thread.sleep(150);
                emitter.onNext(pdfPath);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Object>() {
            @Override
            public void onNext(Object o) {
                String path = (String) o;
                getView().showShareDialog(path, 1);
            }

            @Override
            public void onComplete() {
                getView().hideLoad();
            }

            // A failed conversion hides loading too, without the share dialog.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onComplete();
            }
        });
    }

    @Override
    public void clickShareDetail(View v) {
        if (mFax == null) return;
        getView().showLoad();
        // Renders the given view to a bitmap here, on the main thread, and saves it on the io
        // thread at a path derived from mUniqueId. It is shared as type 2.
        Bitmap bitmap = ImageUtils.view2Bitmap(v);
        Observable.create(emitter -> {
            String sharePath = AppConfigUtil.obtainShareImagePath(mFax.mUniqueId);
            BitmapUtil.saveToPath(bitmap, sharePath);
            Thread.sleep(150);
            emitter.onNext(sharePath);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Object>() {
            @Override
            public void onNext(Object o) {
                String path = (String) o;
                // Type 2 makes the activity share the saved file as an image rather than a PDF.
                getView().showShareDialog(path, 2);
            }

            @Override
            public void onComplete() {
                getView().hideLoad();
            }
        });
    }

    @Override
    protected IDetailsControl.IView getEmptyView() {
        // Returns the no-op view from IDetailsControl, whose methods all do nothing.
        return IDetailsControl.emptyView;
    }
}
