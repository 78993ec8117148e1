/*
 * Shows short messages in one of two ways: as a system Toast through the App context, or as a
 * styled TextView overlay that is added to an activity's decor view and removed three seconds
 * later.
 */
package com.umeng.analytics.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.App;
import com.umeng.analytics.R;

public class ToastUtils {


    public static void showToast(String content) {
        // Null or empty text is ignored, so no blank toast appears.
        if (!TextUtils.isEmpty(content)) {
            Toast.makeText(App.getInstance().getContext(), content, Toast.LENGTH_SHORT).show();
        }
    }


    public static void showVideoToast(Activity activity, String content) {
        if (TextUtils.isEmpty(content) || activity == null) {
            return;
        }

        // On standard Android the decor view is a FrameLayout, so FrameLayout params with bottom
        // gravity place the overlay at the screen bottom.
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Returns early when a view with this id is already attached, so repeated calls never
        // stack. The view is removed after 3 s.
        if (decorView.findViewById(R.id.toast) != null) {
            return;
        }
        final TextView toastTxt = new TextView(decorView.getContext());
        toastTxt.setId(R.id.toast);
        // Full width minus 16 dp side margins, 72 dp tall, 108 dp above the bottom edge; sizes use
        // the App-wide density.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(72));
        params.gravity = Gravity.BOTTOM;
        int margin = ScreenUtils.dip2px(16);
        params.setMargins(margin, margin, margin, ScreenUtils.dip2px(108));
        toastTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        toastTxt.setTextColor(Color.parseColor("#FFFFFF"));
        toastTxt.setBackgroundResource(R.drawable.bg_task_block);
        toastTxt.setGravity(Gravity.CENTER);
        toastTxt.setLineSpacing(0, 1.2f);
        decorView.addView(toastTxt, params);
        // The content goes through Utils.htmlText, so markup in it is rendered as styled text.
        toastTxt.setText(Utils.htmlText(content));
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removes this exact view instance on the decor view's UI thread; once the view is
                // gone, findViewById no longer finds the id and the next call can show a new
                // overlay.
                decorView.removeView(toastTxt);
            }
        }, 3000);
    }
}
