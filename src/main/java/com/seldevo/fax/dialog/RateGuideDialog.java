/*
 * Shows a rating prompt: on open, a frame animation plays in the face image while the five star
 * images fill one after another, each scaling in over 300ms, chained from each animator's end
 * callback. When the fifth star finishes, all stars go back to empty, the fifth starts an endless
 * shake, and only then do star taps count. A tap sets the shared rating index mIndex, and the face
 * image, star fill, texts and button are each redrawn from it. The rate button stores the current
 * time in shared preferences and, only at five stars, opens the Play Store listing before
 * dismissing.
 */
package com.seldevo.fax.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.utils.SPUtils;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.fax.R;

@ViewInJect(bindLayoutId = R.layout.dialog_rate_guide)
public class RateGuideDialog extends BaseDialogFragment {

    public static RateGuideDialog newInstance() {
        return new RateGuideDialog();
    }

    /**
     * Index 0 to 4 of the star now scaling in during the intro; the end callback reads it and
     * advances it.
     */
    private int mAnimIndex;
    /**
     * Set on dismiss so that no further star animates once the dialog has closed.
     */
    private boolean isCancel;
    /**
     * Stays false until the intro ends; setOnClickStart ignores every star tap while it is false.
     */
    private boolean animIsOver;

    private TextView textRate1, textRate2;
    private ImageView imageRate;
    private ImageView imageStartEmpty1;
    private ImageView imageStartEmpty2;
    private ImageView imageStartEmpty3;
    private ImageView imageStartEmpty4;
    private ImageView imageStartEmpty5;

    private Button btnRate;

    /**
     * The chosen rating as a zero-based star index, or -1 for none.
     */
    private int mIndex = -1;
    private AnimationDrawable mAnimDrawable;

    @Override
    protected int setDialogWidth() {
        // Screen width less ScreenUtil.dip2px(32 * 2), which leaves a 32 inset on each side.
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        return screenWidth - ScreenUtil.dip2px(mContext, 32 * 2);
    }

    @Override
    protected int setDialogHeight() {
        return 0;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void initView(View view) {
        textRate1 = view.findViewById(R.id.text_rate1);
        textRate2 = view.findViewById(R.id.text_rate2);
        imageRate = view.findViewById(R.id.image_rate);

        imageStartEmpty1 = view.findViewById(R.id.image_start_empty1);
        imageStartEmpty1.setOnClickListener(this);
        imageStartEmpty2 = view.findViewById(R.id.image_start_empty2);
        imageStartEmpty2.setOnClickListener(this);
        imageStartEmpty3 = view.findViewById(R.id.image_start_empty3);
        imageStartEmpty3.setOnClickListener(this);
        imageStartEmpty4 = view.findViewById(R.id.image_start_empty4);
        imageStartEmpty4.setOnClickListener(this);
        imageStartEmpty5 = view.findViewById(R.id.image_start_empty5);
        imageStartEmpty5.setOnClickListener(this);
        btnRate = view.findViewById(R.id.btn_rate);
        btnRate.setOnClickListener(this);

        view.findViewById(R.id.mImageClose).setOnClickListener(this);

        // Starts the intro as soon as the views are bound, so the stars are already animating when
        // the dialog first shows.
        showAnim();
    }

    private void showAnim() {
        // The drawable comes from the layout's image and the cast requires it to be an
        // AnimationDrawable; caching it lets onDetach stop the same instance.
        if(mAnimDrawable == null) {
            mAnimDrawable = (AnimationDrawable) imageRate.getDrawable();
        }
        mAnimDrawable.start();
        startObjectAnim(0);
    }
    private void startObjectAnim(int animIndex) {
        // A dismiss during the chain sets isCancel, so a pending step returns here before it
        // changes any star.
        if(isCancel) {
            return;
        }
        mAnimIndex = animIndex;
        ImageView starImage = null;
        // Every index above 3 maps to the fifth star.
        if(mAnimIndex == 0) {
            starImage = imageStartEmpty1;
        } else if(mAnimIndex == 1) {
            starImage = imageStartEmpty2;
        } else if(mAnimIndex == 2) {
            starImage = imageStartEmpty3;
        } else if(mAnimIndex == 3) {
            starImage = imageStartEmpty4;
        } else {
            starImage = imageStartEmpty5;
        }
        // The star is filled first, then grown from zero to full width over 300ms.
        starImage.setImageResource(R.mipmap.icon_start_full);
        ObjectAnimator animator = ObjectAnimator.ofFloat(starImage, "scaleX", 0F, 1F);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(isCancel) {
                    return;
                }
                // Steps 0 to 3 start the next star and step 4 ends the intro; for example, index 4
                // finishing sets animIsOver and resets all five stars to empty.
                if(mAnimIndex < 4) {
                    mAnimIndex++;
                    startObjectAnim(mAnimIndex);
                } else {
                    animIsOver = true;
                    setStatusUnSelect();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
    /**
     * Clears the fill the intro left behind and starts the fifth star's shake, so the row appears
     * unrated and ready to tap.
     */
    private void setStatusUnSelect() {
        imageStartEmpty1.setImageResource(R.mipmap.icon_start_empty);
        imageStartEmpty2.setImageResource(R.mipmap.icon_start_empty);
        imageStartEmpty3.setImageResource(R.mipmap.icon_start_empty);
        imageStartEmpty4.setImageResource(R.mipmap.icon_start_empty);
        imageStartEmpty5.setImageResource(R.mipmap.icon_start_empty);

        startShakeAnim();
    }
    private void startShakeAnim() {
        // Swings from -15 to 15 degrees around the view centre, 180ms each way, and reverses
        // forever until clearAnimation is called.
        Animation rotateAnimation = new RotateAnimation(-15f, 15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(180);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // Only the fifth star shakes; setStartStatus stops it at a five-star rating and restarts
        // it for any lower one.
        imageStartEmpty5.startAnimation(rotateAnimation);
    }

    @Override
    public void onClick(int viewId) {
        // Each star maps to its zero-based index; the button and the close icon both end the
        // dialog.
        switch (viewId) {
            case R.id.image_start_empty1:
                setOnClickStart(0);
                break;
            case R.id.image_start_empty2:
                setOnClickStart(1);
                break;
            case R.id.image_start_empty3:
                setOnClickStart(2);
                break;
            case R.id.image_start_empty4:
                setOnClickStart(3);
                break;
            case R.id.image_start_empty5:
                setOnClickStart(4);
                break;
            case R.id.btn_rate:
                // The timestamp is stored under "RATE_APP_TIME" for every button press, not only
                // for five stars.
                long rateTime = System.currentTimeMillis();
                SPUtils.put(mContext, "RATE_APP_TIME", rateTime);
                if(mIndex == 4) {
                    //跳转到谷歌商店评价
                    toGooglePlayRate();
                }
                dismiss();
                break;
            case R.id.mImageClose:
                dismiss();
                break;
        }
    }

    /**
     * 跳转到应用商店
     */
    private void toGooglePlayRate() {
        // Pins the intent to the Play Store package so only that app can handle it; if
        // startActivity throws, the catch only prints the trace and onClick still dismisses.
        try {
            Uri uri = Uri.parse("market://details?id=" + "fax.sendfaxonline.android");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setOnClickStart(int index) {
        if(!animIsOver) return;
        // Tapping the star already selected lowers the rating by one: with star 3 chosen (index
        // 2), another tap gives index 1, two stars; star 1 tapped twice gives -1, which the four
        // redraw methods treat as no rating.
        if(index == mIndex) {
            index--;
        }
        mIndex = index;
        setImageRate(mIndex);
        setStartStatus(mIndex);
        setTextByStart(mIndex);
        setRateBtnStatus(mIndex);
    }
    /**
     * Indexes 0 to 4 pick the matching face; any other value, such as -1, picks the neutral one.
     */
    private void setImageRate(int index) {
        int rateId = 0;
        if(index == 0) rateId = R.drawable.icon_emoticon_1start;
        else if(index == 1) rateId = R.drawable.icon_emoticon_2start;
        else if(index == 2) rateId = R.drawable.icon_emoticon_3start;
        else if(index == 3) rateId = R.drawable.icon_emoticon_4start;
        else if(index == 4) rateId = R.drawable.icon_emoticon_5start;
        else rateId = R.drawable.icon_emoticon_normal;
        imageRate.setImageResource(rateId);
    }
    private void setStartStatus(int index) {
        // Each star is full when its zero-based position is at most the index; index 2 fills stars
        // one to three and empties four and five.
        imageStartEmpty1.setImageResource(index >= 0 ? R.mipmap.icon_start_full : R.mipmap.icon_start_empty);
        imageStartEmpty2.setImageResource(index >= 1 ? R.mipmap.icon_start_full : R.mipmap.icon_start_empty);
        imageStartEmpty3.setImageResource(index >= 2 ? R.mipmap.icon_start_full : R.mipmap.icon_start_empty);
        imageStartEmpty4.setImageResource(index >= 3 ? R.mipmap.icon_start_full : R.mipmap.icon_start_empty);
        imageStartEmpty5.setImageResource(index < 4 ? R.mipmap.icon_start_empty : R.mipmap.icon_start_full);
        // The shake stops only at a five-star rating and restarts for any lower one, including -1.
        if(index == 4) {
            imageStartEmpty5.clearAnimation();
        } else {
            startShakeAnim();
        }
    }
    private void setRateBtnStatus(int index) {
        // Below five stars the button shows RateUs and is enabled only for a real rating (index 0
        // or more); at five stars it shows the store label in capitals.
        if(index < 4) {
            btnRate.setText(R.string.RateUs);
            btnRate.setAllCaps(false);
            btnRate.setEnabled(index >= 0);
        } else {
            btnRate.setText(R.string.ToGooglePlay);
            btnRate.setAllCaps(true);
            btnRate.setEnabled(true);
        }
    }
    private void setTextByStart(int index) {
        // Indexes 0 to 2 pick the negative texts and 3 or 4 the positive ones; -1 hides the first
        // line and restores the default prompt.
        if(index == 0 || index == 1 || index == 2) {
            textRate1.setVisibility(View.VISIBLE);
            textRate1.setText(R.string.NotGood);
            textRate2.setText(R.string.GiveSomeFeedback);
        } else if(index == 3 || index == 4) {
            textRate1.setVisibility(View.VISIBLE);
            textRate1.setText(R.string.LikeIt);
            textRate2.setText(R.string.ThanksYourFeedback);
        } else {
            textRate1.setVisibility(View.GONE);
            textRate2.setText(getString(R.string.RateGuiNormal));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the face's frame animation and clears any view animation, such as the shake; the
        // null checks cover a detach that comes before initView has run.
        if(mAnimDrawable != null && mAnimDrawable.isRunning()) {
            mAnimDrawable.stop();
        }
        if(imageStartEmpty1 != null) imageStartEmpty1.clearAnimation();
        if(imageStartEmpty2 != null) imageStartEmpty2.clearAnimation();
        if(imageStartEmpty3 != null) imageStartEmpty3.clearAnimation();
        if(imageStartEmpty4 != null) imageStartEmpty4.clearAnimation();
        if(imageStartEmpty5 != null) imageStartEmpty5.clearAnimation();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // From here on, the next end callback or startObjectAnim call returns at once, which halts
        // the intro chain.
        isCancel = true;
    }
}
