/*
 * Image view that moves itself while it holds a drawable. translationX and translationY each run
 * from 0 to 20 dp and back again, together and forever. Setting a non-null drawable starts the
 * motion and setting null stops it. Detaching from the window cancels it. One AnimatorSet is built
 * on the first start and reused after that.
 */
package com.umeng.analytics.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.umeng.analytics.utils.ScreenUtils;

public class GifImageView extends AppCompatImageView {
    public GifImageView( Context context) {
        this(context,null);
    }

    public GifImageView( Context context,  AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GifImageView( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * The animators repeat forever, so they are cancelled when the view leaves the window and
     * started again when it comes back with a drawable.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getDrawable() != null) {
            startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void setImageDrawable( Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            startAnimation();
        }else {
            stopAnimation();
        }
    }
    /**
     * Null until the first startAnimation, so calling stopAnimation before that does nothing.
     */
    private AnimatorSet mAnimatorSet;
    public void startAnimation(){
        if (mAnimatorSet == null){
            ValueAnimator in = ObjectAnimator.ofFloat(this, "translationX", 0f, ScreenUtils.dip2px(20f));
            ValueAnimator out = ObjectAnimator.ofFloat(this, "translationY", 0f, ScreenUtils.dip2px(20f));


            in.setDuration(300);
            in.setInterpolator(new AccelerateDecelerateInterpolator());
            // With REVERSE, each 300 ms leg goes 0 to 20 dp and then back, so one full cycle takes
            // 600 ms.
            in.setRepeatCount(ValueAnimator.INFINITE);
            in.setRepeatMode(ValueAnimator.REVERSE);


            out.setDuration(300);
            out.setInterpolator(new AccelerateDecelerateInterpolator());
            out.setRepeatCount(ValueAnimator.INFINITE);
            out.setRepeatMode(ValueAnimator.REVERSE);

            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playTogether(in, out);

        }
        // Runs on every start request, including when the set was built by an earlier call.
        mAnimatorSet.start();
    }

    public void stopAnimation(){

        if (mAnimatorSet != null){
            // Cancel leaves the view at its current translation, and nothing here resets it to 0.
            mAnimatorSet.cancel();
        }
    }
}
