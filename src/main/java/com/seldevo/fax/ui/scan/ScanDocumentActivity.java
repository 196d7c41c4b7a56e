/*
 * Runs the camera screen that captures document pages for a fax. The activity owns the live
 * preview, the flash, grid, tab and close controls, the circular shutter button and the result
 * thumbnail. It forwards clicks and camera status to ScanDocumentPresenter and carries out the
 * view commands it gets back. A main-thread Handler drives two timed tasks: the countdown that
 * fills the shutter button before an automatic shot, and the 800 ms pause between receiving a
 * captured bitmap and saving it.
 */
package com.seldevo.fax.ui.scan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.callback.LiveCameraStatusCallback;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.utils.ImageLoader;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.widget.LiveCameraPreview;
import com.seldevo.fax.R;
import com.seldevo.fax.ui.crop.CropActivity;
import com.seldevo.fax.widget.CircleButton;

@ViewInJect(bindLayoutId = R.layout.activity_scan_document)
public class ScanDocumentActivity extends BaseActivity implements IScanDocumentControl.IView, View.OnClickListener {

    /**
     * Created during field setup with this activity as its view, and dropped in onDestroy.
     */
    private ScanDocumentPresenter mPresenter = new ScanDocumentPresenter(this);
    private LiveCameraPreview mLiveCameraPreview;
    private ImageView mImageFlash;
    private ImageView mImageGrid;
    private TextView mTvAuto;
    private TextView mTvManual;
    private View mGridLayout;
    private CircleButton mCircleBtn;
    private TextView mTvScanTipText;

    /**
     * Bound to the main looper so posted tasks can touch views; the countdown and the delayed save
     * both go through it, which lets onDestroy clear them in one call.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    // Fills the circle button step by step, then takes the photo once it is full
    private Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick raises the button's progress one step and reposts itself 50 ms later; the
            // shot is only taken once isMaxProgress reports true, so the total wait depends on the
            // button's step size.
            if (mCircleBtn != null) {
                if (!mCircleBtn.isMaxProgress()) {
                    mCircleBtn.autoUpProgress();
                    mHandler.postDelayed(this, 50);
                }else {
                    // This branch does not repost the runnable; removing it also drops any other
                    // queued copy from a repeated startCountdown, so a second start does not lead
                    // to a second photo request.
                    mHandler.removeCallbacks(mCountdownRunnable);
                    L.i("XXX", "auto take photo");
                    mPresenter.clickTakePhoto();
                }
            }
        }
    };
    private View mScanResultLayout;
    private ImageView mImagePage;
    private TextView mTvPageCount;
    private ProgressBar mTakePhotoProgress;

    public static void start(Context context){
        context.startActivity(new Intent(context, ScanDocumentActivity.class));
    }

    @Override
    protected void init() {
        mPresenter.loadPage();
    }

    @Override
    public void initViews() {
        mLiveCameraPreview = findViewById(R.id.mLiveCameraPreview);
        mImageFlash = findViewById(R.id.mImageFlash);
        mImageGrid = findViewById(R.id.mImageGrid);
        mTvAuto = findViewById(R.id.mTvAuto);
        mTvManual = findViewById(R.id.mTvManual);
        mGridLayout = findViewById(R.id.mGridLayout);
        mCircleBtn = findViewById(R.id.mCircleBtn);
        mTvScanTipText = findViewById(R.id.mTvScanTipText);

        mScanResultLayout = findViewById(R.id.mScanResultLayout);
        mImagePage = findViewById(R.id.mImagePage);
        mTvPageCount = findViewById(R.id.mTvPageCount);
        mTakePhotoProgress = findViewById(R.id.mTakePhotoProgress);

        mLiveCameraPreview.setBoxPainColor(Color.parseColor("#5FB6FF"));

        // Camera status flows from the preview to the presenter here: searching clears the
        // countdown, confirmed starts it, and searchResult hands over a captured bitmap.
        mLiveCameraPreview.setStatusCallback(new LiveCameraStatusCallback() {
            @Override
            public void searching() {
                mPresenter.searching();
            }

            @Override
            public void confirmed() {
                mPresenter.confirmed();
            }

            @Override
            public void searchResult(Bitmap result) {
                // The preview stays paused and the progress bar stays shown for the 800 ms before
                // the bitmap is saved; after that the preview resumes.
                mLiveCameraPreview.pause();
                mTakePhotoProgress.setVisibility(View.VISIBLE);
                // The delayed block touches views, so it has to run on the main thread. onDestroy
                // takes it off.
                mHandler.postDelayed(() -> {
                    mTakePhotoProgress.setVisibility(View.GONE);
                    mPresenter.saveDocument(result);
                    mLiveCameraPreview.resume();
                }, 800);
            }
        });
    }

    @Override
    public void setViewListener() {
        mImageFlash.setOnClickListener(this);
        mImageGrid.setOnClickListener(this);
        mTvAuto.setOnClickListener(this);
        mTvManual.setOnClickListener(this);
        findViewById(R.id.mImageClose).setOnClickListener(this);
        mCircleBtn.setOnClickListener(this);
        findViewById(R.id.mNextLayout).setOnClickListener(this);
    }

    @Override
    public void setFlashStatus(boolean openStatus) {
        int resId;
        if (openStatus) {
            resId = R.mipmap.icon_open_flash;
            mLiveCameraPreview.openFlash();
        } else {
            resId = R.mipmap.icon_close_flash;
            mLiveCameraPreview.closeFlash();
        }
        mImageFlash.setImageResource(resId);
    }

    @Override
    public void setGridStatus(boolean openStatus) {
        // The grid overlay is shown or hidden together with the icon; until the first toggle, its
        // state comes from the layout, because loadPage never calls this.
        int resId;
        if (openStatus) {
            resId = R.mipmap.icon_open_grid;
            mGridLayout.setVisibility(View.VISIBLE);
        } else {
            resId = R.mipmap.icon_close_grid;
            mGridLayout.setVisibility(View.GONE);
        }
        mImageGrid.setImageResource(resId);
    }

    @Override
    public void selectTabAuto() {
        // Bold text and the white rounded background mark the selected tab; the other tab loses
        // both.
        mTvAuto.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTvAuto.setBackgroundResource(R.drawable.radius4_white_bg);

        mTvManual.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mTvManual.setBackground(null);

        // Auto mode calls setCameraLive, while the manual tab below calls setCameraFrozen.
        mLiveCameraPreview.setCameraLive();
    }

    @Override
    public void selectTabManual() {
        mTvAuto.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mTvAuto.setBackground(null);

        mTvManual.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTvManual.setBackgroundResource(R.drawable.radius4_white_bg);

        mLiveCameraPreview.setCameraFrozen();
    }

    @Override
    public void showScanTipText(String tipText) {
        // Text that StringUtil.isNotEmpty rejects hides the label instead of showing it.
        if (StringUtil.isNotEmpty(tipText)) {
            mTvScanTipText.setVisibility(View.VISIBLE);
            mTvScanTipText.setText(tipText);
        } else {
            mTvScanTipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideScanTipText() {
        mTvScanTipText.setVisibility(View.GONE);
    }

    @Override
    public void startCountdown() {
        // The first tick runs 50 ms after this call; the runnable posts each later tick itself.
        mHandler.postDelayed(mCountdownRunnable, 50);
    }

    @Override
    public void removeCountdown() {
        // Stops pending ticks, then resets the button, so a countdown broken off by the camera
        // searching again starts from zero next time.
        mHandler.removeCallbacks(mCountdownRunnable);
        mCircleBtn.reset();
    }

    @Override
    public void takePhoto() {
        mLiveCameraPreview.takePhoto();
    }

    @Override
    public void showSearchResultView() {
        mScanResultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setResultCover(String cover) {
        ImageLoader.loadImage(mContext, cover, mImagePage);
    }

    @Override
    public void setResultCount(int count) {
        // The count label is made visible on first use; the presenter only calls this once two or
        // more pages exist.
        mTvPageCount.setVisibility(View.VISIBLE);
        mTvPageCount.setText(String.valueOf(count));
    }

    @Override
    public void start2Crop() {
        CropActivity.start(mContext, 2);
    }

    @Override
    public void finishThis() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil.isTooFast flags are dropped before any action, and this includes the
        // shutter and Next buttons.
        if (ClickUtil.isTooFast()) return;
        switch (v.getId()) {
            case R.id.mImageFlash:
                mPresenter.clickFlash();
                break;

            case R.id.mImageGrid:
                mPresenter.clickGrid();
                break;

            case R.id.mTvAuto:
                mPresenter.clickAuto();
                break;

            case R.id.mTvManual:
                mPresenter.clickManual();
                break;

            case R.id.mImageClose:
                finish();
                break;

            case R.id.mCircleBtn:
                mPresenter.clickTakePhoto();
                break;

            case R.id.mNextLayout:
                mPresenter.clickNext();
                break;

        }
    }

    @Override
    protected void onResume() {
        // The preview resumes here and pauses in onPause, so it follows the activity's time in the
        // foreground.
        mLiveCameraPreview.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mLiveCameraPreview.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Everything here runs on the main thread, and the handler is cleared before
        // super.onDestroy, so no queued task can run between these steps.
        mPresenter = null;
        // Pending countdown ticks and page saves are removed so none fires after the activity is
        // destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            if (mCountdownRunnable != null) {
                mHandler.removeCallbacks(mCountdownRunnable);
                mCountdownRunnable = null;
            }
            mHandler = null;
        }
        super.onDestroy();
    }
}
