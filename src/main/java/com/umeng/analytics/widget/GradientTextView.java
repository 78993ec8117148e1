/*
 * Text view whose setStyle replaces the background with a solid-colored rounded rectangle. The
 * String overload parses the color with Utils.parseColor and then delegates to the int version.
 */
package com.umeng.analytics.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.umeng.analytics.utils.Utils;

public class GradientTextView extends AppCompatTextView {
    public GradientTextView( Context context) {
        super(context);
    }

    public GradientTextView( Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView( Context context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call creates a new drawable that replaces any existing background. The radius is passed
     * to setCornerRadius, which takes pixels.
     */
    public void setStyle(float radius, int _color){
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(_color);
        drawable.setCornerRadius(radius);
        setBackground(drawable);
    }


    public void setStyle(float radius, String _color){
        setStyle(radius, Utils.parseColor(_color));
    }
}
