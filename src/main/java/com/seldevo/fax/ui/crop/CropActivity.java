/*
 * Hosts the crop screen as the passive view of an MVP pair. It forwards the launch intent and
 * every button press to CropPresenter. The presenter drives it back through the ICropControl.IView
 * methods to find views, fill the pager with one ImageFragment per photo, update the page counter
 * and find-border button, show loading and finish. Page changes in the pager are reported back to
 * the presenter, which keeps the selected index. ImageFragment calls the two public helpers here
 * directly, so the pager's swipe lock and the edit save path are shared through this activity.
 */
package com.seldevo.fax.ui.crop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.fax.R;
import com.seldevo.fax.adapter.CropVPAdapter;
import com.seldevo.fax.widget.NoSwipeViewPager;

import java.util.List;

/**
 * 图片裁剪页
 */
@ViewInJect(bindLayoutId = R.layout.activity_crop)
public class CropActivity extends BaseActivity implements ICropControl.IView, View.OnClickListener {

    /**
     * Created in the constructor so it exists before init runs; onDestroy clears it.
     */
    private CropPresenter mPresenter;
    private View mBackView;
    private TextView mTvKeepScan;
    private NoSwipeViewPager mViewPager;
    private TextView mTvPagerIndex;
    private View mRetakeLayout;
    private ImageView mImageFindBorder;
    private TextView mTvFindBorder;
    private CropVPAdapter mCVPAdapter;
    private View mIndexLayout;

    public CropActivity() {
        mPresenter = new CropPresenter(this);
    }

    /**
     * Launches at page 0 and not in edit-document mode.
     */
    public static void start(Context context, int crop_type) {
        start(context, crop_type, 0, false);
    }

    /**
     * The extra keys must match the ones CropPresenter.obtainType reads; there a missing CROP_TYPE
     * falls back to 3 and a missing POSITION to 0.
     */
    public static void start(Context context, int crop_type, int position, boolean isEditDocument) {
        Intent intent = new Intent(context, CropActivity.class);
        intent.putExtra("CROP_TYPE", crop_type);
        intent.putExtra("POSITION", position);
        intent.putExtra("EDIT_DOCUMENT", isEditDocument);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // Everything starts from the presenter: loadPage calls back initViews, then
        // setViewListener, then fills the pager, so views are found before listeners are attached.
        mPresenter.loadPage(getIntent());
    }

    @Override
    public void initViews() {
        mBackView = findViewById(R.id.mBackView);
        mTvKeepScan = findViewById(R.id.mTvKeepScan);
        mViewPager = findViewById(R.id.mViewPager);
        mTvPagerIndex = findViewById(R.id.mTvPagerIndex);
        mRetakeLayout = findViewById(R.id.mRetakeLayout);
        mImageFindBorder = findViewById(R.id.mImageFindBorder);
        mTvFindBorder = findViewById(R.id.mTvFindBorder);
        mIndexLayout = findViewById(R.id.mIndexLayout);
    }

    @Override
    public void setViewListener() {
        mBackView.setOnClickListener(this);
        findViewById(R.id.mFindBorderLayout).setOnClickListener(this);
        findViewById(R.id.mRotateLayout).setOnClickListener(this);
        mRetakeLayout.setOnClickListener(this);
        findViewById(R.id.mImageToNext).setOnClickListener(this);
        findViewById(R.id.mImagePre).setOnClickListener(this);
        findViewById(R.id.mImageNext).setOnClickListener(this);
    }

    /**
     * Hides the keep-scan text; mBackView itself stays visible.
     */
    @Override
    public void hideBackView() {
        mTvKeepScan.setVisibility(View.GONE);
    }

    /**
     * Called from ImageFragment while a finger is down on the crop image, so dragging a corner
     * point does not flip pages; setViewPagerCanSliding undoes it on release.
     */
    @Override
    public void setViewPagerNoSliding() {
        mViewPager.setCanSwipe(false);
    }

    /**
     * Not part of IView; ImageFragment reaches it by casting its host to CropActivity.
     */
    public void setViewPagerCanSliding() {
        mViewPager.setCanSwipe(true);
    }

    @Override
    public void hideRetakeView() {
        mRetakeLayout.setVisibility(View.GONE);
    }

    @Override
    public void showDocuments(List<Fragment> data) {
        // The adapter is built once; later calls with a new list are ignored, so the fragment list
        // passed first stays in the pager.
        if (mCVPAdapter == null) {
            mCVPAdapter = new CropVPAdapter(getSupportFragmentManager(), data);
            mViewPager.setAdapter(mCVPAdapter);
            // Keeps every page alive off screen, so each ImageFragment has its crop view set up
            // when the presenter crops all pages at once in clickNext.
            mViewPager.setOffscreenPageLimit(data.size());
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The presenter learns the selected page only here; pre, next and
                    // setCurrentIndex rely on this callback to update its index and counter.
                    mPresenter.selectPage(position);
                }
            });
        }
    }

    @Override
    public void setIndexText(String index) {
        mTvPagerIndex.setText(index);
    }

    @Override
    public void setCurrentIndex(int index) {
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void cropFinish() {
        finish();
    }

    @Override
    public void setFindBorderText(String text, int icon) {
        mTvFindBorder.setText(text);
        mImageFindBorder.setImageResource(icon);
    }

    @Override
    public void hideIndexView() {
        mIndexLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoad() {
        showLoading();
    }

    @Override
    public void hideLoad() {
        hideLoading();
    }

    /**
     * Used by ImageFragment.crop to pick where a cropped page is written for the given document
     * index.
     */
    public String obtainSaveEditPath(int index) {
        return mPresenter.obtainSaveEditPath(index);
    }

    @Override
    public void onClick(View v) {
        // Each button maps to one presenter action; only mBackView finishes directly without going
        // through the presenter.
        switch (v.getId()) {
            case R.id.mBackView:
                cropFinish();
                break;
            case R.id.mFindBorderLayout:
                mPresenter.findBorder();
                break;
            case R.id.mRotateLayout:
                mPresenter.clickRotate();
                break;
            case R.id.mRetakeLayout:
                mPresenter.clickRetake();
                break;
            case R.id.mImageToNext:
                mPresenter.clickNext();
                break;
            case R.id.mImagePre:
                mPresenter.pre();
                break;
            case R.id.mImageNext:
                mPresenter.next();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is decided by the presenter: it either closes at once or saves the crops first,
        // depending on crop type.
        mPresenter.clickBack();
    }

    @Override
    protected void onDestroy() {
        mPresenter = null;
        super.onDestroy();
    }
}
