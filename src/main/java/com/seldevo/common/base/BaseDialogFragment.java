/*
 * Builds a dialog from the layout named by the subclass's ViewInJect annotation and hands the
 * inflated view to initView. Each time the dialog starts, it sizes and places the window from the
 * subclass's answers. The context is held from attach, the title bar is dropped at create, and
 * dismissal is passed on to one optional callback.
 */
package com.seldevo.common.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.seldevo.common.annotation.ViewInJect;

/**
 * Subclasses need ViewInJect. The layout is inflated and handed to initView; the window takes the
 * subclass's width, height (0 wraps the content) and gravity when the dialog starts. Clicks on
 * views that use this as their listener reach onClick(int) with the view's id.
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {
    protected Context mContext;
    private DismissCallback mDismissCallback;

    /**
     * Called once the dialog has gone away.
     */
    public interface DismissCallback {
        void onDismiss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate, before the dialog is built; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Looked up on the runtime class, so it is the concrete subclass's annotation that counts.
        ViewInJect viewInject = this.getClass().getAnnotation(ViewInJect.class);
        if (viewInject == null) {
            throw new RuntimeException("layoutId < 0");
        }
        // attachToRoot is false because the dialog's window, not the container, adds the returned
        // view.
        View view = inflater.inflate(viewInject.bindLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is shown as a plain view rather than as a dialog,
        // and the sizing is then skipped.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        // A transparent window background lets the layout's own background and shape show without
        // the default frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        int width = setDialogWidth();
        int height = setDialogHeight();
        // Example: setDialogWidth() returning 900 gives a 900 px window, while 0 or any negative
        // value falls back to WRAP_CONTENT.
        params.width = width > 0 ? width : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = setDialogGravity();
        window.setAttributes(params);
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        mDismissCallback = dismissCallback;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the framework's dismissal handling, and only when a callback was set.
        if (mDismissCallback != null) {
            mDismissCallback.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        onClick(v.getId());
    }

    public void onClick(int viewId) {
    }

    //对话框宽度, px
    protected abstract int setDialogWidth();

    //对话框高度, px, 0 为包裹内容
    protected abstract int setDialogHeight();

    //对话框位置
    protected abstract int setDialogGravity();

    //视图初始化
    protected abstract void initView(View view);
}
