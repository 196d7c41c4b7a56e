/*
 * Shows one document page as a zoomable image with a sticker layer for signatures, and renders
 * filters and the saved output for it. newInstance packs the image path and stored filter index
 * into arguments; setClickEvent reads them, loads the image into both the main and a temporary
 * view, and wires the sticker drag callback to lock the host pager. setSelectFType rebuilds the
 * filtered bitmap off the main thread while the temporary view and a progress bar cover the swap.
 * save draws the whole page layout, stickers included, into a file, and mFType lets the presenter
 * read the page's filter on page change and on save.
 */
package com.seldevo.fax.ui.edit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseFragment;
import com.seldevo.common.observer.SimpleObserver;
import com.seldevo.common.utils.ImageLoader;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.fax.R;
import com.seldevo.fax.callback.SignMoveCallback;
import com.seldevo.fax.utils.BitmapUtil;
import com.seldevo.fax.utils.GPUFilterUtil;
import com.seldevo.fax.widget.PinchImageView;
import com.seldevo.fax.widget.StickerView;

import dev.utils.app.HandlerUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

@ViewInJect(bindLayoutId = R.layout.fragment_edit_image)
public class EditImageFragment extends BaseFragment
{
    private RelativeLayout mSignParentLayout;
    private PinchImageView mImage;
    private PinchImageView mImageTemp;
    private StickerView mStickerView;
    private ProgressBar mImageLoadProgress;

    /**
     * 当前Filter类型, 0 : 原图(无效果), 1 ~ 5 : Filter样式
     */
    private int mFType;

    /**
     * Arguments are kept by the framework across fragment recreation, so path and filter are read
     * back from them instead of being passed to a constructor.
     */
    public static EditImageFragment newInstance(String path, int filter)
    {
        EditImageFragment fragment = new EditImageFragment();
        Bundle args = new Bundle();
        args.putString("IMAGE_PATH", path);
        args.putInt("GUI_FILTER", filter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setViewData(View view)
    {
        mSignParentLayout = view.findViewById(R.id.mSignParentLayout);
        mStickerView = view.findViewById(R.id.mStickerView);
        mImage = view.findViewById(R.id.mImage);
        mImageTemp = view.findViewById(R.id.mImageTemp);
        mImageLoadProgress = view.findViewById(R.id.mImageLoadProgress);
    }

    @Override
    public void setClickEvent(View view)
    {
        // Without arguments nothing is loaded and mFType keeps its default 0, the original image.
        if (getArguments() == null)
        {
            return;
        }
        String path = getArguments().getString("IMAGE_PATH");
        mFType = getArguments().getInt("GUI_FILTER");
        L.i("XXX", "EditImageFragment path: " + path);
        ImageLoader.loadImage(mActivity, path, mImage);
        ImageLoader.loadImage(mActivity, path, mImageTemp);
        // The temporary copy is hidden 200 ms later; setSelectFType shows it again as a
        // placeholder while a filter renders.
        HandlerUtils.postRunnable(() -> mImageTemp.setVisibility(View.GONE), 200);

        mStickerView.setSignMoveCallback(new SignMoveCallback()
        {
            @Override
            public void onActionDown()
            {
                ((EditActivity) mActivity).setViewPagerNoSliding();
            }

            @Override
            public void onActionUp()
            {
                ((EditActivity) mActivity).setViewPagerCanSliding();
            }
        });
    }

    public void addSign(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            // A null bitmap is only logged; otherwise the bitmap goes onto the sticker layer
            // inside mSignParentLayout, with the current timestamp as its string argument.
            mStickerView.addBitImage(bitmap, mSignParentLayout, "" + TimeUtils.getCurrentTimeStamp());
        }
        else
        {
            L.i("XXX", "addSign bitmap is null");
        }
    }

    /**
     * 重新加载图片
     */
    public void reload(String path)
    {
        // Any earlier filter is discarded: the new path is rendered with type 0, and mFType
        // becomes 0 at once.
        setSelectFType(0, path);
    }

    public String save(String path)
    {
        // Help box, placeholder and progress bar are hidden first so they are not drawn into the
        // captured bitmap.
        HandlerUtils.postRunnable(() -> {
            mStickerView.hideHelpBox();
            mImageTemp.setVisibility(View.GONE);
            mImageLoadProgress.setVisibility(View.GONE);
        });
        // Runs 200 ms after the call: the main image's zoom is reset, then mSignParentLayout is
        // drawn on a #F4F4F7 background and written to path. The method returns path right away,
        // before this write runs.
        HandlerUtils.postRunnable(() -> {
            mImage.reset();
            Bitmap bitmap = BitmapUtil.viewConversionBitmap(mSignParentLayout, Color.parseColor("#F4F4F7"));
            BitmapUtil.saveFilePath(bitmap, path);
        }, 200);
        return path;
    }

    /**
     * 设置图片Filter
     *
     * @param filterType 0 ~ 5
     */
    public void setSelectFType(int filterType, String path)
    {
        // mFType changes immediately, so getSelectFType reports the new filter while rendering is
        // still in progress.
        mFType = filterType;
        mImageLoadProgress.setVisibility(View.VISIBLE);
        mImageTemp.setVisibility(View.VISIBLE);
        mImage.setVisibility(View.GONE);

        // GPUFilterUtil.handlerFilter builds the filtered bitmap on an io thread, which then waits
        // 140 ms before emitting; the result is applied on the main thread.
        Observable.create(emitter -> {
            // 设置GPUImage的Filter
            Bitmap bitmap = GPUFilterUtil.handlerFilter(path, filterType);
            Thread.sleep(140);
            emitter.onNext(bitmap);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Object>()
                {
                    @Override
                    public void onNext(Object response)
                    {
                        Bitmap bitmap = (Bitmap) response;
                        // Both views get the same bitmap, so the placeholder matches the result
                        // whenever it is shown again.
                        mImage.setImageBitmap(bitmap);
                        mImageTemp.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onComplete()
                    {
                        // The visibility swap waits for completion, so the main image stays hidden
                        // until its new bitmap has been set.
                        mImage.setVisibility(View.VISIBLE);
                        mImageTemp.setVisibility(View.GONE);
                        mImageLoadProgress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 获取Filter
     */
    public int getSelectFType()
    {
        return mFType;
    }
}
