/*
 * Lets the user draw a signature in black or white ink, or reuse the last stored one, and hands it
 * on as Base64 text through AddSignEvent before closing. init wires the clicks and, when SignUtil
 * has a previous signature, shows it in an ImageView and marks it as loaded. mSigned and
 * mLoadLastSign decide in save whether the canvas is stored as a new signature or the loaded
 * Base64 is posted as it is. Clearing drops the loaded signature, so a fresh drawing gets stored
 * instead.
 */
package com.seldevo.fax.ui.sign;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.fax.R;
import com.seldevo.fax.callback.DrawSignListener;
import com.seldevo.fax.db.SignLite;
import com.seldevo.fax.event.AddSignEvent;
import com.seldevo.fax.utils.SignUtil;
import com.seldevo.fax.widget.LinePathView;
import com.blankj.utilcode.util.ConvertUtils;

/*
  电子签名
 */
@ViewInJect(bindLayoutId = R.layout.activity_sign)
public class SignActivity extends BaseActivity implements View.OnClickListener {

    private LinePathView mLinePathView;//画笔View
    /**
     * True means black ink on a white backdrop, false means white ink on the #E2E2E2 backdrop; it
     * also picks the colour that save passes to SignUtil.saveSign.
     */
    private boolean mSelectBlack = true;//签名颜色是否为黑色
    private View mSelectWhiteView; //笔颜色为白色时显示选中标记
    private View mSelectBlackView;//笔颜色为黑色时显示选中标记
    private TextView mTvSignTipText;//签名提示文字

    /**
     * Set whenever LinePathView reports a stroke starting and reset by clearSign; save stores the
     * canvas only while this is true.
     */
    private boolean mSigned;//是否签名了
    private ImageView mImageLastSign;//最后一次保存的签名
    /**
     * While true, save stores nothing and posts mLastSingPath, even if strokes were drawn on the
     * canvas.
     */
    private boolean mLoadLastSign;//是否加载了了最后一次签名
    /**
     * The text that save posts: filled from the stored entry in init or after a save, and set to
     * "" by clearSign.
     */
    private String mLastSingPath;//最后一次保存的签名数据(Base64)

    @Override
    protected void init() {
        findViewById(R.id.mImageBack).setOnClickListener(this);
        findViewById(R.id.mTvSave).setOnClickListener(this);
        findViewById(R.id.mImageClear).setOnClickListener(this);

        mLinePathView = findViewById(R.id.mLinePathView);
        mTvSignTipText = findViewById(R.id.mTvSignTipText);

        findViewById(R.id.mSignWhiteLayout).setOnClickListener(this);
        mSelectWhiteView = findViewById(R.id.mSelectWhiteView);
        findViewById(R.id.mSignBlackLayout).setOnClickListener(this);
        mSelectBlackView = findViewById(R.id.mSelectBlackView);

        mImageLastSign = findViewById(R.id.mImageLastSign);

        mLinePathView.setDrawSignListener(new DrawSignListener() {
            @Override
            public void onStart() {
                // The first stroke counts as signing, so the prompt text is hidden from then on.
                mSigned = true;
                mTvSignTipText.setVisibility(View.GONE);
            }

            @Override
            public void onEnd() {
                //手写签名结束回调
            }
        });

        //加载上一次签名
        SignLite signLite = SignUtil.obtainLastSign();
        // A stored signature is decoded from Base64 into a Bitmap and shown at once, so save can
        // post it without anything being drawn.
        if (signLite != null) {
            mLoadLastSign = true;
            mImageLastSign.setVisibility(View.VISIBLE);
            mLastSingPath = signLite.mSignByteArr;
            byte[] bytes = android.util.Base64.decode(mLastSingPath, Base64.DEFAULT);
            Bitmap bitmap = ConvertUtils.bytes2Bitmap(bytes);
            mImageLastSign.setImageBitmap(bitmap);
            mTvSignTipText.setVisibility(View.GONE);
            // The backdrop follows the ink colour the signature was saved with, so white ink sits
            // on #E2E2E2 just as it does on the canvas.
            if (signLite.mColor == Color.WHITE) {
                mImageLastSign.setBackgroundColor(Color.parseColor("#E2E2E2"));
            } else {
                mImageLastSign.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil judges too fast are ignored, which guards against a double save or
        // finish.
        if (ClickUtil.isTooFast()) return;
        switch (v.getId()) {
            case R.id.mImageBack:
                finish();
                break;
            case R.id.mImageClear:
                //清除签名
                clearSign();
                break;
            case R.id.mSignBlackLayout:
                //选择黑色笔
                selectSignBlack();
                break;
            case R.id.mSignWhiteLayout:
                //选择白色笔
                selectSignWhite();
                break;
            case R.id.mTvSave:
                //保存签名
                save();
                break;
            default:
                break;
        }
    }

    /**
     * 选择白色笔
     */
    private void selectSignWhite() {
        if (!mSelectBlack) return;
        mSelectBlack = false;
        mSelectWhiteView.setVisibility(View.VISIBLE);
        mSelectBlackView.setVisibility(View.GONE);
        mLinePathView.setBackgroundColor(Color.parseColor("#E2E2E2"));
        mLinePathView.setPenColor(Color.WHITE);
    }

    /**
     * 选择黑色笔
     */
    private void selectSignBlack() {
        if (mSelectBlack) return;
        mSelectBlack = true;
        mSelectWhiteView.setVisibility(View.GONE);
        mSelectBlackView.setVisibility(View.VISIBLE);
        mLinePathView.setBackgroundColor(Color.WHITE);
        mLinePathView.setPenColor(Color.BLACK);
    }

    /**
     * 清除签名
     */
    private void clearSign() {
        // Clearing also throws away the loaded signature, so the next save stores a fresh drawing
        // rather than reposting the old one; if nothing is drawn afterwards, save posts the "" set
        // here.
        if (mLoadLastSign) {
            mLoadLastSign = false;
            mImageLastSign.setVisibility(View.GONE);
            mLastSingPath = "";
        }
        mSigned = false;
        mLinePathView.clear();
        mTvSignTipText.setVisibility(View.VISIBLE);
    }

    /**
     * 保存手写签名
     */
    private void save() {
        try {
            //没有读取上一次签名 并且写了签名
            if (!mLoadLastSign && mSigned) {
                // The ink colour is stored with the image so that init can pick the matching
                // backdrop the next time it loads.
                SignUtil.saveSign(mLinePathView.bitmapToByte(true, 0), mSelectBlack ? Color.BLACK : Color.WHITE);
                //读取最后一次签名
                if (SignUtil.obtainLastSign() != null) {
                    mLastSingPath = SignUtil.obtainLastSign().mSignByteArr;
                }
            }
            //发送 签名Event
            AddSignEvent.post(mLastSingPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
