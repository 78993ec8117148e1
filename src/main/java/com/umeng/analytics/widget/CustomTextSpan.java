/*
 * Replacement span that draws its text centered in white on a rounded, gradient-filled box. The
 * framework calls getSize first, which stores the box width in mWidth, and draw then reads that
 * width. The box runs from the paint's ascent to its descent around the baseline, and draw errors
 * are caught and printed.
 */
package com.umeng.analytics.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import com.umeng.analytics.utils.ScreenUtils;

/**
 * 自定义TextSpan
 */
public class CustomTextSpan extends ReplacementSpan {
    /**
     * Written by getSize and read by draw, so it holds the width of the most recently measured
     * text.
     */
    private int mWidth;
    private int mBgRadius;


    private int mTextColor;

    private float mTextSize;

    private boolean isFakeBold;

    private int mBgColorStart;
    private int mBgColorEnd;

    public CustomTextSpan(Context context, boolean isFakeBold) {
        mTextColor = Color.parseColor("#FFFFFF");
        ScreenUtils.dip2px(22);
        this.isFakeBold = isFakeBold;
        mBgColorStart = Color.parseColor("#FF6669");
        mBgColorEnd = Color.parseColor("#FF6669");
        // The radius is used both for the corner rounding and as padding on each side, because
        // getSize adds it twice.
        mBgRadius = ScreenUtils.dip2px(3);
    }

    private CustomTextSpan() {

    }


    public CustomTextSpan(Context context, int textColor, int textSize, boolean isFakeBold, int bgColorStart, int bgColorEnd, int bgRadius) {
        mTextColor = textColor;
        mTextSize = textSize;
        this.isFakeBold = isFakeBold;
        mBgColorStart = bgColorStart;
        mBgColorEnd = bgColorEnd;
        mBgRadius = bgRadius;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        try {
            // The incoming color and size are captured before the paint changes so they can act as
            // fallbacks.
            int defaultTextColor = paint.getColor();
            float textSize = paint.getTextSize();


            // 设置渐变背景画笔
            paint.setShader(new LinearGradient(x, y, x + this.mWidth, (bottom - top) + y, this.mBgColorStart, this.mBgColorEnd, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);

            // 画背景
            canvas.drawRoundRect(new RectF(x, y + paint.ascent(), this.mWidth + x, y + paint.descent()), this.mBgRadius, this.mBgRadius, paint);

            // 画文字
            paint.setColor(this.mTextColor != 0 ? this.mTextColor : defaultTextColor);
            // reset clears the shader and anti-alias set above, so the text is drawn with a fresh
            // paint that gets only the settings below.
            paint.reset();
            paint.setFakeBoldText(this.isFakeBold);
            // The first constructor leaves mTextSize at 0, so that span uses the host paint's
            // original size.
            paint.setTextSize(this.mTextSize > 0.0F ? this.mTextSize : textSize);
            paint.setColor(Color.parseColor("#FFFFFF"));
            paint.setTextAlign(Paint.Align.CENTER);
            // mWidth / 2 is integer division: a width of 47 centers at x + 23. With CENTER
            // alignment, this point is the middle of the text.
            float pos = x + this.mWidth / 2;
            canvas.drawText(text, start, end, pos, y, paint);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // Measured text plus a radius on each side: 40 px of text with a radius of 3 gives 46.
        this.mWidth = (int) (paint.measureText(text, start, end) + this.mBgRadius * 2);
        return this.mWidth;
    }


}
