/*
 * Collects static helpers: number and colour parsers that print the exception and return a default
 * instead of throwing, a money formatter in units of ten thousand, Context-to-Activity unwrapping,
 * app launch and install checks, APK installation through a view intent, and an analytics event
 * call. Most helpers that need a Context take the application context from the App singleton,
 * which is why the activities they start carry FLAG_ACTIVITY_NEW_TASK. formatWan relies on
 * parseInt and changeDouble, and installApk relies on getDataType for file URIs before Android N.
 */
package com.umeng.analytics.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.umeng.analytics.App;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.advert.task.RewardTask;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class Utils {

    public static int randomInt(int min, int max) {
        Random random = new Random();
        // Both bounds are inclusive: min 3, max 5 gives nextInt(3), so 0..2 plus 3 is 3..5. max
        // must be at least min, since nextInt throws on a bound of 0 or less.
        return random.nextInt(max - min + 1) + min;
    }

    public static int parseColor(String text) {
        try {
            // Any failure, including an unknown colour name or null, yields 0, which is fully
            // transparent black.
            return Color.parseColor(text);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int parseInt(String content) {
        return parseInt(content, 0);
    }

    public static int parseInt(String content, int defaultVal) {
        try {
            // Integer.valueOf does not trim, so " 12" returns defaultVal, as do null and
            // out-of-range values.
            return Integer.valueOf(content);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return defaultVal;
        }
    }


    public static String parseString(int val) {
        String ret = "";
        try {
            ret = String.valueOf(val);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return ret;
    }

    public static float parseFloat(String content) {
        float ret = 0;
        try {
            // Unlike parseInt, Float.parseFloat trims surrounding whitespace; null throws
            // NullPointerException, a RuntimeException, so the result is 0.
            ret = Float.parseFloat(content);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static double parseDouble(String content) {
        return parseDouble(content, 0);
    }

    public static double parseDouble(String content, double defaultVal) {
        double ret = defaultVal;
        try {
            // Same rules as parseFloat, but the fallback is the caller's defaultVal.
            ret = Double.parseDouble(content);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static long parseLong(String content) {
        long ret = 0;
        try {
            // Long.parseLong neither trims nor accepts decimals, so "1.5" gives 0.
            ret = Long.parseLong(content);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return ret;
    }


    public static String formatWan(String money, boolean showW) {
        // An unparseable string becomes 0 first, so it prints "0" when showW is true and "0.0w"
        // when false.
        return formatWan(Utils.parseInt(money), showW);
    }

    public static String formatWan(int money, boolean showW) {
        return formatWan((long) money, showW);
    }

    public static String formatWan(long money, boolean showW) {
        // When showW is false every value is shown in units of ten thousand; when true, only
        // values above 10000 are, so 10000 stays "10000" while 25000 becomes 2.5 and "2.5w".
        if (!showW || money > 10000) {
            return changeDouble(money / 10000.) + "w";
        }
        return String.valueOf(money);
    }

    public static Activity getActivity(Context context) {
        if (null == context) {
            return null;
        }
        try {
            // Activity is itself a ContextWrapper, so it must be tested first or the recursion
            // would unwrap past it.
            if (context instanceof Activity) {
                return (Activity) context;
            } else if (context instanceof ContextWrapper) {
                // Follows getBaseContext down the wrapper chain; an Application context ends at a
                // base context that is not a wrapper, so null is returned.
                return getActivity(((ContextWrapper) context).getBaseContext());
            } else if (context instanceof ContextThemeWrapper) {
                return getActivity(((ContextThemeWrapper) context).getBaseContext());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }

    public static double changeDouble(Double val) {
        try {
            // Rounds to one decimal with the default half-even rule and a Locale.US dot separator,
            // so the text parses back on any device locale: 1.2345 gives 1.2. Double.parseDouble
            // trims the trailing space the pattern adds.
            DecimalFormat format = new DecimalFormat("0.0 ", DecimalFormatSymbols.getInstance(Locale.US));
            return Double.parseDouble(format.format(val));
        } catch (RuntimeException e) {
            return val;
        }
    }

    public static Spanned htmlText(String text) {
        try {
            // Null or empty text and any failure in Html.fromHtml give an empty SpannableString,
            // so callers never receive null.
            if (TextUtils.isEmpty(text)) {
                return new SpannableString("");
            }
            return Html.fromHtml(text);
        } catch (Throwable throwable) {
            return new SpannableString("");
        }
    }

    public static void startApp(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        Context context = App.getInstance().getContext();
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for an absent package; the catch
            // swallows it, so nothing is launched.
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            if (info == null) {
                return;
            }
            Intent intent = pm.getLaunchIntentForPackage(pkg);
            if (intent != null) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // setFlags replaces all flags, so it must run before addFlags; in the other order
                // FLAG_ACTIVITY_NEW_TASK would be lost, and that flag is required when starting
                // from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean isInstallApk(String packageNmae) {
        try {
            Context context = App.getInstance().getContext();
            // Only whether the lookup throws matters; the returned info is discarded, and any
            // Throwable, including one caused by a null name, means not installed.
            context.getPackageManager().getPackageInfo(packageNmae, PackageManager.GET_GIDS);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }


    public static boolean isValidApk(File apkPath) {
        String packageName = RewardTask.getInstance().getPackageByFile(apkPath);
        // Valid means the RewardTask lookup returned a non-empty package name for the file.
        return !TextUtils.isEmpty(packageName);
    }

    /**
     * 获取下载目录
     */
    public static String getDownloadDir() {
        Context context = App.getInstance().getContext();
        if (context != null) {
            // Builds the Download folder under the internal files directory and creates it if
            // absent; File drops the trailing separator, so the returned path ends without one.
            // Null is returned when App has no context.
            File dir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "Download" + File.separator);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getAbsolutePath();
        }
        return null;
    }

    private static String getDataType(File file) {
        //获取文件名，文件名包括：文件名+文件类型
        String fileName = file.getName();
        /* 获取文件类型 */
        String end = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
        MimeTypeMap singleton = MimeTypeMap.getSingleton();

        return singleton.getMimeTypeFromExtension(end);
    }


    /**
     * 安装apk
     */
    public static void installApk(File apkFile) {
        try {

            Context context = App.getInstance().getContext();
            // 通过Intent安装APK文件
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".gdt.fileprovider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                // Before N a plain file URI is accepted, and the MIME type comes from the file
                // extension instead of the fixed APK type.
                intent.setDataAndType(Uri.fromFile(apkFile), getDataType(apkFile));
            }
            // Required because the context is the application context, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void reportActive(String scene) {
        Map<String, Object> params = new HashMap<>();
        params.put("scene", scene);
        // Records an "active" event with a single "scene" attribute through MobclickAgent, using
        // the application context.
        MobclickAgent.onEventObject(App.getInstance().getApplicationContext(), "active", params);
    }
}
