/*
 * Converts between dp and pixels, reports the screen's long and short sides and the status bar
 * height, and switches the status bar between light and dark icon styles. The size helpers read
 * DisplayMetrics from the App singleton, or from a passed Context in the two-argument conversions.
 * useTransparent picks one vendor path from the DeviceUtils checks. The Meizu path, and the MIUI
 * path below API 23, set vendor window flags by reflection, while the other paths set system UI
 * visibility flags on the decor view. The MIUI (API 23+) and default paths read the shared
 * navigationHeight at call time and use it as the content view's bottom padding.
 */
package com.umeng.analytics.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.analytics.App;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScreenUtils {


    /**
     * Bottom padding for the activity's content view on the MIUI API 23+ path and the default
     * path; at 0 those paths leave no bottom inset. It is public and mutable, so the value set
     * before useTransparent runs is the one applied.
     */
    public static int navigationHeight = 0;


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 16 dp at density
        // 3.0 gives 48.5, cast to 48; 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Returns the larger dimension, so the result is the same in portrait and landscape:
        // 1080x2340 and 2340x1080 both give 2340.
        if (screenWidth > screenHeight) {
            return screenWidth;
        } else {
            return screenHeight;
        }
    }

    /**
     * 获取屏幕长边的长度（dp）
     */
    public static int getScreenHeightDP() {
        return px2dip(getScreenHeight());
    }


    public static int getScreenWidth() {
        DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Mirror of getScreenHeight: the smaller dimension is returned, so a 2340x1080 landscape
        // reading still gives 1080.
        if (screenWidth > screenHeight) {
            return screenHeight;
        } else {
            return screenWidth;
        }
    }

    public static int getScreenWidthDP() {
        return px2dip(getScreenWidth());
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Looks up the platform's own dimen resource by name; getIdentifier returns 0 when no
            // such resource exists, and then the method returns 0.
            int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only an exception falls back to a fixed 25 dp, converted with the App-wide density
            // rather than the passed context.
            statusBarHeight = dip2px(25);
        }
        return statusBarHeight;
    }


    private static void processFlyMe(boolean isLight, Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        try {
            Class<?> instance = Class.forName("android.view.WindowManager$LayoutParams");
            // The flag constant is static, so getInt ignores the params instance and just reads
            // its value; a missing field throws into the catch, leaving the attributes untouched.
            int value = instance.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON").getInt(params);
            Field field = instance.getDeclaredField("meizuFlags");
            field.setAccessible(true);
            int origin = field.getInt(params);
            // Sets the flag bit when isLight is true and clears only that bit otherwise, keeping
            // the other bits of meizuFlags.
            if (isLight) {
                field.set(params, origin | value);
            } else {
                field.set(params, (~value) & origin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private static void processMIUI(boolean isLight, Activity activity) {
        Class<? extends Window> aClass = activity.getWindow().getClass();
        try {
            Class clazz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = clazz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(clazz);
            Method method = aClass.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask; with the flag as mask only that bit changes,
            // set for isLight and cleared with 0 otherwise.
            method.invoke(activity.getWindow(), isLight?darkModeFlag:0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    private static void setMIUIStatusTextColor(Activity activity, boolean isLight) {
        // From API 23 the standard light-status-bar flag is used; the reflective MIUI call is only
        // the fallback for older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLight) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            } else {
                // setSystemUiVisibility replaces the whole flag set rather than OR-ing, so the
                // dark branch also drops SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and any flags set earlier
                // are lost.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            View decorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            // setPadding also zeroes the left, top and right padding of the content view, leaving
            // only navigationHeight at the bottom.
            decorView.setPadding(0, 0, 0, navigationHeight);
        } else {
            processMIUI(isLight, activity);
        }
    }


    /**
     * Bit toggled on API 21 and 22 in place of SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which exists only
     * from API 23.
     */
    private static final int SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00000010;

    private static void setOPPOStatusTextColor(boolean isLight, Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Unlike the other paths, this one starts from the current visibility flags and changes a
        // single bit, so other flags survive; below API 21 the value is written back unchanged.
        int visibility = window.getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLight) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                visibility &= (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isLight) {
                visibility |= SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT;
            } else {
                visibility &= (~SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT);
            }
        }

        window.getDecorView().setSystemUiVisibility(visibility);
    }


    private static void setOtherStatusTextColor(Activity activity, boolean isLight) {
        if (isLight) {
            // Below API 23 with isLight true no flags are set, yet the padding below is still
            // applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        View decorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        decorView.setPadding(0, 0, 0, navigationHeight);
    }


    public static void useTransparent(Activity activity, boolean isLight) {
        // Checks run in this order and only the first match is used; the Meizu path changes its
        // flag alone and sets no content padding.
        if (DeviceUtils.isMeizu()) {
            processFlyMe(isLight, activity);
        } else if (DeviceUtils.isMiui()) {
            setMIUIStatusTextColor(activity, isLight);
        } else if (DeviceUtils.isOppo()) {
            setOPPOStatusTextColor(isLight, activity);
        } else {
            setOtherStatusTextColor(activity, isLight);
        }
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(float dpValue) {
        float scale = App.getInstance().getResources().getDisplayMetrics().density;
        // Same rounding as the Context overload, but density comes from the App singleton, so no
        // Context is needed.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        float scale = App.getInstance().getResources().getDisplayMetrics().density;
        // Divides by density, then adds 0.5 to round to nearest: 100 px at density 2.75 is 36.36,
        // plus 0.5 is 36.86, cast to 36.
        return (int) (pxValue / scale + 0.5f);
    }

}
