/*
 * Hosts the main screen as a tabbed pager of fragments and acts as the passive view for
 * MainPresenter. init calls loadPage, which calls back initViews to look up the widgets and then
 * setTabWidth and initMainPager, so the lookups must come before the pager is built. Page changes
 * and settings clicks go to the presenter. Back presses are first offered to the selected drafts
 * or history fragment.
 */
package com.seldevo.fax.ui.main;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.statusbar.StatusBarUtil;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.common.widget.flycotab.SlidingTabLayout;
import com.seldevo.fax.R;
import com.seldevo.fax.adapter.MainPagerAdapter;
import com.seldevo.fax.ui.drafts.DraftsFaxFragment;
import com.seldevo.fax.ui.history.HistoryFaxFragment;
import com.seldevo.fax.ui.setting.SettingActivity;

@ViewInJect(bindLayoutId = R.layout.activity_main)

public class MainActivity extends BaseActivity implements IMainControl.IView {

    /**
     * Created when the field is initialised, with this activity as its view, so it exists before
     * init runs.
     */
    private MainPresenter mPresenter = new MainPresenter(this);

    private ViewPager mMainFaxPager;

    private SlidingTabLayout mMainTabLayout;


    @Override
    protected void setAppTheme() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.color_F4F4F7));
    }

    @Override
    protected void init() {
        mPresenter.loadPage();
    }

    @Override
    public void initViews() {
        mMainTabLayout = findViewById(R.id.mMainTabLayout);
        mMainFaxPager = findViewById(R.id.mMainFaxPager);
        findViewById(R.id.mImageSetting).setOnClickListener(v -> {
            // Returns early when ClickUtil.isTooFast() is true, so a double tap does not reach
            // clickSetting twice.
            if (ClickUtil.isTooFast()) return;
            mPresenter.clickSetting();
        });
    }

    @Override
    public void initMainPager(Fragment[] fragments) {
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(),fragments);
        mMainFaxPager.setAdapter(adapter);
        // A limit equal to the fragment count keeps every tab page alive in the ViewPager, so
        // switching tabs does not recreate them.
        mMainFaxPager.setOffscreenPageLimit(fragments.length);
        mMainTabLayout.setViewPager(mMainFaxPager);
        mMainFaxPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the presenter's selected index in step with the visible page, which
                // getCurrentSelect and onBackPressed depend on.
                mPresenter.pageSelected(position);
            }
        });
    }


    @Override
    public void setTabWidth(int tabNum) {
        // screen width minus 16dp padding on each side, split evenly between the tabs
        float deviceWidth = (float) ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 32.0F);
        // Example with a 1080px screen at density 3: 1080 - 96 = 984px, 984 / 3 = 328px, then
        // px2dip gives about 109, the value passed to the tab layout. tabNum must not be zero.
        float tabWidth = deviceWidth / tabNum ;
        mMainTabLayout.setTabWidth(ScreenUtil.px2dip(mContext,tabWidth));
    }

    @Override
    public void startToSetting() {
        startActivity(SettingActivity.class);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = mPresenter.getCurrentSelect();
        // A fragment's handlerBack returning true consumes the press. Any other fragment, or a
        // false result, falls through to the default back handling.
        if (fragment instanceof DraftsFaxFragment) {
            if (((DraftsFaxFragment) fragment).handlerBack()) return;
        } else if (fragment instanceof HistoryFaxFragment && ((HistoryFaxFragment) fragment).handlerBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        mPresenter = null;
        super.onDestroy();
    }

}
