/*
 * Base bottom sheet dialog that inflates the layout named by the subclass's ViewInJect annotation,
 * lets the subclass bind it through initView, and pins the window to the bottom. After layout, the
 * sheet container is stretched to the screen width, given the height from setDialogHeight, and a
 * peek height equal to the screen height, so it opens fully.
 */
package com.seldevo.common.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.utils.ScreenUtil;
import com.google.android.material.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog {
    //是否是关闭拖拽
    protected  boolean isCloseSlide = false;

    public BaseBottomSheetDialog(@NonNull Context context, int backgroundResId) {
        super(context);
        ViewInJect viewInject = this.getClass().getAnnotation(ViewInJect.class);
        if (viewInject == null) {
            throw new RuntimeException("layoutId < 0");
        }
        int layoutId = viewInject.bindLayoutId();
        View view = getLayoutInflater().inflate(layoutId, null, false);

        view.setOnClickListener(null);
        setContentView(view);
        // initView is called from this constructor, so field initialisers and constructor code in
        // the subclass have not run yet when it executes.
        initView(view);
        getWindow().setGravity(Gravity.BOTTOM);
        View bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheet.setBackgroundResource(backgroundResId);
            // Deferred with post until the sheet has been laid out, so its layout params exist to
            // resize.
            bottomSheet.post(() -> {
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                layoutParams.width = ScreenUtil.getScreenWidth(context);
                layoutParams.height = setDialogHeight();
                bottomSheet.setLayoutParams(layoutParams);
                BottomSheetBehavior.from(bottomSheet).setPeekHeight(ScreenUtil.getScreenHeight(context));
            });
        }


    }

    @Override
    public void show() {
        super.show();
        // isCloseSlide must be set before show; when true, the sheet cannot be hidden, for example
        // by dragging it down.
        if (isCloseSlide) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(findViewById(com.seldevo.common.R.id.design_bottom_sheet));
            behavior.setHideable(false);
        }

    }

    //视图初始化
    protected abstract void initView(View view);

    //设置高度
    protected abstract int setDialogHeight();
}
