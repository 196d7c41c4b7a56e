/*
 * Holds the crop screen's state and logic. It reads the crop type and start position from the
 * intent and loads the stored edit photos. Each photo is wrapped in an ImageFragment whose
 * position in mFragments matches its index in mDocuments, and the view is told what to show. The
 * pager's page callback keeps mSelectIndex current, and find-border, rotate and retake act on the
 * fragment at that index. clickNext crops every page on an IO thread, converts each to black and
 * white and writes the new paths back through FaxUtils; then, on the main thread, it posts an edit
 * or add event and closes the screen.
 */
package com.seldevo.fax.ui.crop;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.common.observer.SimpleObserver;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.fax.R;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.event.AddScanDocumentEvent;
import com.seldevo.fax.event.EditScanDocumentEvent;
import com.seldevo.fax.event.RetakeEvent;
import com.seldevo.fax.utils.AppConfigUtil;
import com.seldevo.fax.utils.BitmapUtil;
import com.seldevo.fax.utils.FaxUtils;
import com.seldevo.fax.utils.GPUFilterUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CropPresenter extends BaseMvpPresenter<ICropControl.IView> implements ICropControl.IPresenter {

    /**
     * Defaults to 3, the same value used when the intent has no CROP_TYPE. Type 3 edits the single
     * photo at mIndex, type 2 keeps the back and retake views, and types 3 and 2 close on back
     * while others save first.
     */
    private int mCropType;
    private final List<Fragment> mFragments;
    /**
     * Launch POSITION into the stored edit photos; unlike mSelectIndex it does not follow page
     * changes, and it is what FaxUtils.updateEditPhoto receives for type 3.
     */
    private int mIndex;
    private List<DocumentLite> mDocuments;
    /**
     * Page currently shown; set from the intent, then updated only by setIndexText when the pager
     * reports a page.
     */
    private int mSelectIndex;

    public CropPresenter(ICropControl.IView view) {
        super(view);
        mCropType = 3;
        mFragments = new ArrayList<>();
    }

    @Override
    public void loadPage(Intent intent) {
        // The view must find its widgets and attach listeners before obtainType and obtainData
        // call its visibility and pager methods.
        getView().initViews();
        getView().setViewListener();
        obtainType(intent);
        obtainData();
        // When the start page is 0 the counter and button label are set here; for other start
        // pages they are left to selectPage, which the pager listener calls on a page change.
        if (mSelectIndex == 0) {
            setIndexText(mSelectIndex);
        }
    }

    @Override
    public void selectPage(int position) {
        setIndexText(position);
    }

    @Override
    public void clickNext() {
        getView().showLoad();
        // Runs on the IO scheduler; the loading indicator shown above is hidden in onComplete on
        // the main thread. If mDocuments is null nothing is written, but the screen still
        // finishes.
        Observable.create(emitter -> {
            if (mDocuments != null) {
                for (int i = 0; i < mDocuments.size(); i++) {
                    // The cast and index rely on obtainData having built exactly one ImageFragment
                    // per document in the same order.
                    ImageFragment cropFragment = (ImageFragment) mFragments.get(i);
                    String path = cropFragment.crop();
                    Bitmap bitmap = BitmapUtil.pathToBitmap(path);
                    // If the cropped file cannot be read back, its path is still stored but the
                    // black-and-white conversion is skipped.
                    if (bitmap != null) {
                        bitmap = GPUFilterUtil.convertToBlackWhite(bitmap);
                        BitmapUtil.saveToPath(bitmap, path);
                    }
                    // Both edit paths point at the same converted file, and the filter type is
                    // reset to 0.
                    mDocuments.get(i).mEditPath = path;
                    mDocuments.get(i).mEditLumPath = path;
                    mDocuments.get(i).mFilterType = 0;
                }
                // Type 3 holds only one document, so it is written back at its launch position
                // mIndex; other types replace the whole edit photo list.
                if (mCropType == 3) {
                    FaxUtils.updateEditPhoto(mDocuments.get(0), mIndex);
                } else {
                    FaxUtils.setEditPhotos(mDocuments);
                }
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Object>() {
                    @Override
                    public void onComplete() {
                        getView().hideLoad();
                        // The event type mirrors the write above: edit for a single photo, add for
                        // the whole list.
                        if (mCropType == 3) {
                            EditScanDocumentEvent.post();
                        } else {
                            AddScanDocumentEvent.post();
                        }
                        getView().cropFinish();
                    }
                });

    }

    @Override
    public void findBorder() {
        // Both this and clickRotate work on the page at mSelectIndex and then refresh the button,
        // since each changes isSelectAll.
        ImageFragment cropFragment = (ImageFragment) mFragments.get(mSelectIndex);
        cropFragment.findBorder();
        setFindBorderText();
    }

    @Override
    public void clickRotate() {
        ImageFragment currentShowFragment = (ImageFragment) mFragments.get(mSelectIndex);
        currentShowFragment.rotate();
        setFindBorderText();
    }

    @Override
    public void clickRetake() {
        // The current page index is posted before closing so the receiver knows which photo to
        // retake.
        RetakeEvent.post(mSelectIndex);
        getView().cropFinish();
    }

    @Override
    public void clickBack() {
        // 裁剪类型为 3 或 2 时，返回直接退出
        if (mCropType == 3
                || mCropType == 2) {
            getView().cropFinish();
        } else {
            // 其他类型返回时先保存裁剪结果
            clickNext();
        }
    }

    @Override
    public void pre() {
        if (mDocuments == null || mDocuments.size() <= 0) {
            return;
        }
        int pre = mSelectIndex - 1;
        // Example with 3 documents: at page 0, pre gives -1 and does nothing; from page 2, next
        // gives 3, which is not below 3, so it does nothing either. mSelectIndex itself changes
        // only after the pager callback.
        if (pre >= 0 && pre < mDocuments.size()) {
            getView().setCurrentIndex(pre);
        }
    }

    @Override
    public void next() {
        if (mDocuments == null || mDocuments.size() <= 0) {
            return;
        }
        int next = mSelectIndex + 1;
        if (next >= 0 && next < mDocuments.size()) {
            getView().setCurrentIndex(next);
        }
    }

    @Override
    public String obtainSaveEditPath(int index) {
        // An empty list gives an empty path; otherwise index must be within mDocuments.
        if (mDocuments == null || mDocuments.size() <= 0) {
            return "";
        }
        DocumentLite document = mDocuments.get(index);
        String editPath = document.mEditPath;
        if (StringUtil.isEmpty(editPath)) {
            editPath = AppConfigUtil.obtainEditSavePath();
        }
        return editPath;
    }


    private void obtainType(Intent intent) {
        if (intent != null) {
            mCropType = intent.getIntExtra("CROP_TYPE", 3);
            mIndex = intent.getIntExtra("POSITION", 0);
            // Type 3 shows a single page, so it always starts at page 0 and hides the counter;
            // other types start at POSITION.
            if (mCropType == 3) {
                mSelectIndex = 0;
                getView().hideIndexView();
            } else {
                mSelectIndex = mIndex;
            }
        }
        // Only type 2 keeps the keep-scan and retake views; a null intent leaves the type at 3, so
        // they are hidden then too.
        if (mCropType != 2) {
            getView().hideBackView();
            getView().hideRetakeView();
        }
    }

    private void obtainData() {
        List<DocumentLite> photos = FaxUtils.obtainEditPhotos();
        // For type 3 only the photo at mIndex is taken, so POSITION must be within the stored
        // list.
        if (mCropType == 3) {
            mDocuments = new ArrayList<>();
            mDocuments.add(photos.get(mIndex));
        } else {
            mDocuments = FaxUtils.obtainEditPhotos();
        }
        if (mDocuments != null && mDocuments.size() > 0) {
            for (int i = 0; i < mDocuments.size(); i++) {
                mFragments.add(ImageFragment.newInstance(mDocuments.get(i).mPath, i));
            }
            getView().showDocuments(mFragments);
        }
        // 切换到当前页面
        getView().setCurrentIndex(mSelectIndex);
    }

    private void setIndexText(int position) {
        mSelectIndex = position;
        // For position 1 of 3 documents the counter reads 2/3.
        String index = (mSelectIndex + 1) + "/" + mDocuments.size();
        getView().setIndexText(index);
        setFindBorderText();
    }

    private void setFindBorderText() {
        ImageFragment cropFragment = (ImageFragment) mFragments.get(mSelectIndex);
        String text;
        int icon;
        // The label names the next action: while the crop covers the full image it offers Find
        // Border, and after a border is found it offers Select All.
        if (cropFragment.isSelectAll()) {
            text = "Find Border";
            icon = R.mipmap.icon_find_border;
        } else {
            text = "Select All";
            icon = R.mipmap.icon_select_all;
        }
        getView().setFindBorderText(text, icon);
    }

    @Override
    protected ICropControl.IView getEmptyView() {
        return ICropControl.emptyView;
    }

}
