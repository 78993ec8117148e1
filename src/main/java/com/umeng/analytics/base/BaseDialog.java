/*
 * Serves as the base for dialogs whose constructor removes the title, inflates the subclass layout
 * and calls onCreated. Because this runs inside the super constructor, fields a subclass assigns
 * in its own constructor or initializers are not yet set when onCreated runs. The layout helpers
 * set the window's gravity and width, with the height always wrap-content, and LayoutProvider
 * rounds a view's corners.
 */
package com.umeng.analytics.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.utils.ScreenUtils;

/**
 * Base dialog: the constructor sets inLayoutId() and calls onCreated, so views are ready before show.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(inLayoutId());
        onCreated();
    }

    public abstract int inLayoutId();

    public abstract void onCreated();

    public void setMarginLayout(int gravity, int margin) {
        // The width is the screen width minus one margin on each side; e.g. a 1080 px screen with
        // a margin of 40 gives 1000 px.
        setLayout(gravity, ScreenUtils.getScreenWidth() - 2 * margin);
    }

    public void setMarginLayoutWap(int gravity) {
        setLayout(gravity, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setLayout(int gravity, int width) {
        Window window = getWindow();
        window.setGravity(gravity);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * 圆角裁剪
     */
    public static class LayoutProvider extends ViewOutlineProvider {

        private final int mRadius;

        public LayoutProvider(int radius) {
            mRadius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // The rounded rect covers the view's current bounds, and clipping is switched on here,
            // so a caller only has to set this provider on the view.
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
            view.setClipToOutline(true);
        }
    }
}
