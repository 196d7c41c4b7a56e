/*
 * Holds the editing session for the pages of the current fax draft: it loads the draft's
 * documents, builds one EditImageFragment per document, and pairs mDocuments and mFragments by
 * position under mSelectIndex. View clicks arrive as method calls, and page changes from the pager
 * update the label and pull the page's filter into mFType so the buttons match. Done saves every
 * page through its fragment and writes the draft back on an io thread, while delete removes a page
 * from the database, disk, list and pager. It registers with EventBus in loadPage and unregisters
 * in onDestroy, receiving signature and crop-result events on the main thread.
 */
package com.seldevo.fax.ui.edit;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.common.observer.SimpleObserver;
import com.seldevo.common.utils.L;
import com.seldevo.fax.db.DocumentLite;
import com.seldevo.fax.db.FaxLite;
import com.seldevo.fax.event.AddSignEvent;
import com.seldevo.fax.event.DeleteDocumentEvent;
import com.seldevo.fax.event.EditScanDocumentEvent;
import com.seldevo.fax.event.UpdateDocumentEvent;
import com.seldevo.fax.utils.AppConfigUtil;
import com.seldevo.fax.utils.FaxUtils;
import com.seldevo.fax.utils.SignUtil;

import dev.utils.app.HandlerUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditPresenter
        extends BaseMvpPresenter<IEditControl.IView>
        implements IEditControl.IPresenter
{
    /**
     * Read from the PAGE_TYPE extra with default 1, and only passed on with UpdateDocumentEvent
     * after saving.
     */
    private int mPageType;

    /**
     * Filter shown by the buttons for the selected page; it starts at 0 and is resynced from the
     * fragment on each page change.
     */
    private int mFType;

    private List<DocumentLite> mDocuments;
    private List<Fragment> mFragments = new ArrayList<>();
    private int mSelectIndex;

    public EditPresenter(IEditControl.IView mView)
    {
        super(mView);
    }

    @Override
    protected IEditControl.IView getEmptyView()
    {
        return IEditControl.emptyView;
    }

    @Override
    public void loadPage(Intent intent)
    {
        // Guarded because EventBus refuses to register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        if (intent != null)
        {
            mPageType = intent.getIntExtra("PAGE_TYPE", 1);
            mSelectIndex = intent.getIntExtra("POSITION", 0);
        }
        // Views are bound and listeners set before obtainDocuments, because showDocuments and
        // setCurrentIndex need the pager.
        getView().initViews();
        getView().serViewListener();
        // The page is reselected 200 ms later to refresh the label and filter buttons, when there
        // is a page.
        obtainDocuments();
        // 延迟选中Item
        if (mFragments.size() > 0)
        {
            HandlerUtils.postRunnable(() -> selectPageIndex(mSelectIndex), 200);
        }
    }

    private void obtainDocuments()
    {
        FaxLite faxLite = FaxUtils.getEditDraft();
        if (faxLite != null && faxLite.mDocuments != null)
        {
            mDocuments = faxLite.mDocuments;
            for (int i = 0; i < mDocuments.size(); i++)
            {
                L.i("XXX", "index: " + i + ", filterType  -- >> " + mDocuments.get(i).mFilterType);
                // Each page shows the lum path with the document's stored filter index.
                mFragments.add(EditImageFragment.newInstance(mDocuments.get(i).obtainLumPath(), mDocuments.get(i).mFilterType));
            }
            getView().showDocuments(mFragments);
            getView().setCurrentIndex(mSelectIndex);
        }
        else
        {
            // With no draft no fragments are made, the pager gets no adapter, and the empty list
            // makes clickDone just finish and clickCrop do nothing.
            mDocuments = new ArrayList<>();
        }
    }

    @Override
    public void setFilterStyle(int index)
    {
        // Clicking the filter already active returns early, so the page is not rendered again.
        if (mFType == index)
        {
            return;
        }
        mFType = index;
        L.i("XXX", "setFilterStyle filter: " + mFType);
        // 设置Filter选中
        getView().selectFilterStyle(mFType);
        // 设置图片样式
        setFilterSelect(mFType);
    }

    private void setFilterSelect(int filterType)
    {
        // Skips an empty pager or an out-of-range index; the filter is rendered from obtainPath,
        // not the lum path the page first showed.
        if (mFragments != null && mFragments.size() > 0 && mSelectIndex >= 0 && mSelectIndex < mFragments.size())
        {
            // 设置选择的Filter方式
            String path = mDocuments.get(mSelectIndex).obtainPath();
            ((EditImageFragment) mFragments.get(mSelectIndex)).setSelectFType(filterType, path);
        }
    }

    @Override
    public void selectPageIndex(int index)
    {
        mSelectIndex = index;
        // The label is one-based: index 1 of 4 pages gives "2/4".
        String pageText = (mSelectIndex + 1) + "/" + mDocuments.size();
        getView().setIndexText(pageText);
        // 选中当前页面
        mFType = (((EditImageFragment) mFragments.get(mSelectIndex)).getSelectFType());
        getView().selectFilterStyle(mFType);
    }

    @Override
    public void clickCancel()
    {
        getView().finishThis();
    }

    @Override
    public void clickDone()
    {
        // With no documents there is nothing to save and the screen just closes.
        if (mDocuments != null && mDocuments.size() > 0)
        {
            getView().showLoad();
            // On an io thread, each fragment's save posts its rendering and returns the target
            // path, which is stored with the page's filter before the document is saved; the draft
            // then gets the updated list.
            Observable.create(emitter -> {
                for (int i = 0; i < mDocuments.size(); i++)
                {
                    DocumentLite documentLite = mDocuments.get(i);
                    EditImageFragment editFragment = (EditImageFragment) mFragments.get(i);
                    if (editFragment != null)
                    {
                        String path = AppConfigUtil.obtainEditLumSavePath(documentLite.obtainPath());
                        documentLite.mEditLumPath = editFragment.save(path);
                        documentLite.mFilterType = editFragment.getSelectFType();
                        documentLite.save();
                    }
                }
                FaxLite editFax = FaxUtils.getEditDraft();
                if (editFax != null)
                {
                    editFax.mDocuments = mDocuments;
                    editFax.save();
                    FaxUtils.setEditDraft(editFax);
                }
                emitter.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleObserver<Object>()
                    {
                        @Override
                        public void onComplete()
                        {
                            // The update event is posted 200 ms later, while the loading dialog is
                            // hidden and the screen finishes right away.
                            HandlerUtils.postRunnable(() -> UpdateDocumentEvent.post(mPageType), 200);
                            getView().hideLoad();
                            getView().finishThis();
                        }
                    });
        }
        else
        {
            getView().finishThis();
        }
    }

    @Override
    public void clickCrop()
    {
        if (mDocuments != null && mDocuments.size() > 0)
        {
            // The list is handed to FaxUtils for the crop screen; handlerEditScanDocumentEvent
            // reads it back with obtainEditPhotos.
            FaxUtils.setEditPhotos(mDocuments);
            // 开始裁剪
            getView().startToCrop(mSelectIndex);
        }
    }

    @Override
    public void clickSign()
    {
        getView().startToSign();
    }

    @Override
    public void clickDelete()
    {
        getView().showDeleteDialog();
    }

    /**
     * Steps run in a fixed order: database row, file, list entry, pager page, draft and
     * DeleteDocumentEvent, then either closing when no pages remain or clamping the index. E.g.
     * deleting index 2 of 3 pages leaves 2, so mSelectIndex becomes 1 and the label reads "2/2".
     */
    @Override
    public void delete()
    {
        // 从数据库删除
        mDocuments.get(mSelectIndex).delete();
        // ⚠️ 删除文件
        FaxUtils.deleteFile(mDocuments.get(mSelectIndex));
        // 从列表中删除
        mDocuments.remove(mSelectIndex);
        // 从EditVPAdapter中删除
        Fragment delete = mFragments.get(mSelectIndex);

        // The view removes the pager's current item, which has to be the page at mSelectIndex.
        getView().deleteCurrentItem(delete);

        // The draft is saved with the shortened list so the stored draft drops the page too.
        FaxLite editDraft = FaxUtils.getEditDraft();
        if (editDraft != null)
        {
            editDraft.mDocuments = mDocuments;
            editDraft.save();
        }

        DeleteDocumentEvent.post();

        if (mDocuments.size() <= 0)
        {
            getView().finishThis();
        }
        else
        {
            if (mSelectIndex >= mDocuments.size())
            {
                mSelectIndex = mDocuments.size() - 1;
            }
            // 更换分页标签
            selectPageIndex(mSelectIndex);
        }
    }

    /**
     * Runs on the main thread; the signature loaded from event.signPath goes onto the selected
     * page, and a null result is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerAddSignEvent(AddSignEvent event)
    {
        // 获取上次使用的Sign -> 用户签名使用
        Bitmap lastSign = SignUtil.obtainLastSign(event.signPath);
        if (lastSign != null)
        {
            ((EditImageFragment) mFragments.get(mSelectIndex)).addSign(lastSign);
        }
    }

    /**
     * 用户修改处理把后-更新Fragment
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEditScanDocumentEvent(EditScanDocumentEvent event)
    {
        // Replaces mDocuments with the list stored by clickCrop and reloads the selected page from
        // its path; reload resets that page to filter 0, so mFType and the buttons return to the
        // original.
        if (mFragments != null && mFragments.size() > 0)
        {
            DocumentLite documentLite;
            mDocuments = FaxUtils.obtainEditPhotos();
            documentLite = mDocuments.get(mSelectIndex);
            ((EditImageFragment) mFragments.get(mSelectIndex)).reload(documentLite.obtainPath());
            mFType = (((EditImageFragment) mFragments.get(mSelectIndex)).getSelectFType());
            getView().selectFilterStyle(mFType);
        }
    }

    @Override
    public void onDestroy()
    {
        // Unregistering stops event delivery to this presenter; the fragment list is then cleared
        // and nulled before the base cleanup.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        if (mFragments != null)
        {
            mFragments.clear();
            mFragments = null;
        }
        super.onDestroy();
    }
}// Class end
