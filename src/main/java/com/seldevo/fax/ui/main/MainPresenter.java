/*
 * Drives the main screen. loadPage has the view find its widgets, then builds the new-fax, drafts
 * and history fragments and hands them to the pager. It tracks the selected tab index so the view
 * can ask for the current fragment. It closes input in the new-fax and drafts fragments whenever
 * the tab changes or settings opens. onDestroy clears SignUtil and FaxUtils state and resets a
 * GlobalApp flag.
 */
package com.seldevo.fax.ui.main;

import androidx.fragment.app.Fragment;

import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.fax.GlobalApp;
import com.seldevo.fax.ui.drafts.DraftsFaxFragment;
import com.seldevo.fax.ui.history.HistoryFaxFragment;
import com.seldevo.fax.ui.newfax.NewFaxFragment;
import com.seldevo.fax.utils.FaxUtils;
import com.seldevo.fax.utils.SignUtil;
import com.jingewenku.abrahamcaijin.commonutil.klog.KLog;

public class MainPresenter extends BaseMvpPresenter<IMainControl.IView> implements IMainControl.IPresenter{

    /**
     * Index into mFragments. It starts at 0, the first tab, and only pageSelected changes it.
     */
    private int mSelectTab;

    private Fragment[] mFragments;

    public MainPresenter(IMainControl.IView view) {
        super(view);
    }

    @Override
    protected IMainControl.IView getEmptyView() {
        return IMainControl.emptyView;
    }

    @Override
    public void loadPage() {
        getView().initViews();
        setMainPager();
    }


    @Override
    public void clickSetting() {
        closeKeyboard();
        getView().startToSetting();
    }


    @Override
    public void pageSelected(int position) {
        mSelectTab = position;
        closeKeyboard();
    }

    @Override
    public Fragment getCurrentSelect() {
        // Requires loadPage to have run, because mFragments is null until setMainPager fills it.
        return mFragments[mSelectTab];
    }

    private void setMainPager() {
        // The 3 matches the three fragments created below.
        getView().setTabWidth(3);
        mFragments = new Fragment[3];
        mFragments[0] = NewFaxFragment.newInstance(1);
        mFragments[1] = DraftsFaxFragment.newInstance();
        mFragments[2] = HistoryFaxFragment.newInstance();
        getView().initMainPager(mFragments);
        FaxUtils.setEditPageType(1);
    }

    private void closeKeyboard() {
        try {
            // Guards calls made before setMainPager has built the array. The casts rely on slot 0
            // being NewFaxFragment and slot 1 being DraftsFaxFragment. Any exception is caught and
            // logged, so a failure here does not stop tab switching or opening settings.
            if (mFragments == null || mFragments.length <= 0) return;
            if (mFragments[0] != null)
                ((NewFaxFragment) mFragments[0]).closeKeyboard();
            if (mFragments[1] != null)
                ((DraftsFaxFragment) mFragments[1]).inputDone();
        } catch (Exception e) {
            KLog.i("xxx",e);
        }
    }

    @Override
    public void onDestroy() {
        SignUtil.recycler();
        FaxUtils.recycler();
        GlobalApp.mShowedCreateNotifyEmail = false;
        super.onDestroy();
    }
}
