/*
 * Shows one photo in a crop view for one pager page and carries out the per-page operations the
 * presenter asks for: toggling between a detected border and the full image, rotating in quarter
 * turns, and saving the cropped result. It reads its path and document index from its arguments
 * and talks to its host by casting it to CropActivity, so it only works inside that activity.
 */
package com.seldevo.fax.ui.crop;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseFragment;
import com.seldevo.common.callback.CropTouchCallback;
import com.seldevo.common.widget.CropImageView;
import com.seldevo.fax.R;
import com.seldevo.fax.utils.BitmapUtil;
import com.blankj.utilcode.util.ImageUtils;

import me.pqpo.smartcropperlib.SmartCropper;

@ViewInJect(bindLayoutId = R.layout.fragment_image)
public class ImageFragment extends BaseFragment {

    private String mPath;
    private CropImageView mImage;
    private Bitmap mBitmap;
    /**
     * True while the crop covers the full image, so the next findBorder will scan for a border;
     * the presenter reads it to label the button.
     */
    private boolean mSelectAll = true;
    private int mIndex;
    /**
     * Cumulative rotation in degrees, never positive; each rotate applies it to the original file,
     * not to the last rotated bitmap.
     */
    private int mRotate = 0;

    public static ImageFragment newInstance(String path, int index) {
        ImageFragment fragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("IMAGE_PATH", path);
        bundle.putInt("POSITION", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setViewData(View rootView) {
        // Without arguments no view is set up and mImage stays null.
        if (getArguments() == null) {
            return;
        }
        mPath = getArguments().getString("IMAGE_PATH");
        mIndex = getArguments().getInt("POSITION");
        mImage = rootView.findViewById(R.id.mImage);
        mImage.setAutoScanEnable(false);
        mImage.setShowGuideLine(false);
        mImage.setShowEdgeMidPoint(true);
        mImage.setMaskAlpha(0);
        mBitmap = BitmapUtil.pathToBitmap(mPath);
        mImage.setImageToCrop(mBitmap);
        // Locks pager swiping while a finger is on the crop view so corner drags are not taken as
        // page swipes.
        mImage.setTouchCallback(new CropTouchCallback() {
            @Override
            public void onActionDown() {
                ((CropActivity)mActivity).setViewPagerNoSliding();
            }

            @Override
            public void onActionUp() {
                ((CropActivity)mActivity).setViewPagerCanSliding();
            }

        });
    }

    @Override
    public void setClickEvent(View rootView) {

    }

    public void findBorder() {
        if (mBitmap == null) {
            return;
        }
        if (mSelectAll) {
            // SmartCropper.scan returns the detected corner points; afterwards mSelectAll flips to
            // false, so the next call restores the full-image crop.
            mImage.setCropPoints(SmartCropper.scan(mBitmap));
        } else {
            mImage.setFullImgCrop();
        }
        mSelectAll = !mSelectAll;
    }

    public boolean isSelectAll() {
        return mSelectAll;
    }

    public void rotate() {
        // Trace: 0 goes to -90, -180, -270, -360, then -450 is below -360 and resets to -90, so
        // the values cycle through four quarter turns.
        mRotate -= 90;
        if (mRotate < -360) {
            mRotate = -90;
        }
        mBitmap = ImageUtils.rotate(BitmapUtil.pathToBitmap(mPath), mRotate, 0, 0);
        if (mBitmap == null) {
            return;
        }
        mImage.setImageToCrop(mBitmap);
        // A fresh image starts as a full-image crop, so the button goes back to Find Border.
        mSelectAll = true;
    }

    public String crop() {
        Bitmap cropBmp = mImage.crop();
        if (cropBmp != null) {
            // The path comes from the presenter: the document's existing edit path if it has one,
            // so repeated crops overwrite the same file, otherwise a new one from AppConfigUtil.
            String editSavePath = ((CropActivity) mActivity).obtainSaveEditPath(mIndex);
            BitmapUtil.saveToPath(cropBmp,editSavePath);
            return editSavePath;
        }
        // If the crop view gives no bitmap, the original photo path is returned unchanged.
        return mPath;
    }

    @Override
    public void onDetach() {
        // Frees the bitmap used for scanning and rotation; nulling it makes later findBorder calls
        // return early.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        super.onDetach();
    }

}
