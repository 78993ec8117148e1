/*
 * Collects device and app identity, caching each found value in static fields so later calls skip
 * the system lookups. getDeviceId picks its source by OS level: from Android 10 (Q) the OAID that
 * setOaid stored, below that the IMEI when READ_PHONE_STATE is granted, and in both cases it falls
 * back to getAndroidId. Candidates pass isValidEquipment, which requires more than 10 characters
 * and, for OAIDs, no run of five zeros. getChannel reads a JSON file packed in the installed APK
 * once and caches the result. Every lookup goes through App.getInstance().getContext().
 */
package com.umeng.analytics.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.umeng.analytics.App;
import com.umeng.analytics.user.bean.Channel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceUtils {
  /**
   * Each cache stays null until a valid value is found, so failed lookups are retried on every
   * call.
   */
  private static String mImei;
  private static String mOaid;
  private static String mDeviceId;
  private static String sAndroidId;
  private static Channel mChannel;

  public DeviceUtils() {
  }

  /**
   * Only a valid Android ID is cached; an invalid one yields "0" and the system is queried again
   * next time.
   */
  public static String getAndroidId() {
    if (!TextUtils.isEmpty(sAndroidId)) {
      return sAndroidId;
    } else {
      String androidId = Settings.Secure.getString(App.getInstance().getContext().getContentResolver(),
          Settings.Secure.ANDROID_ID);
      if (isValidEquipment(androidId)) {
        sAndroidId = androidId;
        return androidId;
      } else {
        return "0";
      }
    }
  }

  /**
   * Returns the app's visible label, or an empty string if the package lookup fails.
   */
  public static String getAppName() {
    Context context = App.getInstance().getContext();

    try {
      PackageManager packageManager = context.getPackageManager();
      String packageName = getPackageName();
      PackageInfo packageinfo = packageManager.getPackageInfo(packageName, 0);
      return packageinfo.applicationInfo.loadLabel(packageManager).toString();
    } catch (Throwable e) {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * Reads the APK as a zip, joins the entry's lines with "\n" and parses them with Gson; errors
   * are printed and swallowed.
   */
  public static Channel getChannel() {
    if (mChannel != null) {
      return mChannel;
    } else {
      ApplicationInfo appInfo = App.getInstance().getContext().getApplicationInfo();
      ZipFile zipFile = null;
      try {
        // channel config is packed into the APK's META-INF
        zipFile = new ZipFile(appInfo.sourceDir);
        ZipEntry entry = zipFile.getEntry("META-INF/channelconfig.json");
        if (entry != null) {
          InputStream inputStream = zipFile.getInputStream(entry);
          InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
          BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
          StringBuffer stringBuffer = new StringBuffer();
          String line = "";

          while ((line = bufferedReader.readLine()) != null) {
            stringBuffer.append(line + "\n");
          }

          inputStream.close();
          bufferedReader.close();
          inputStreamReader.close();
          // An empty file leaves mChannel null, so the finally block below supplies a default
          // Channel.
          if (!TextUtils.isEmpty(stringBuffer)) {
            mChannel = new Gson().fromJson(stringBuffer.toString(), Channel.class);
          }
        }
      } catch (Throwable e) {
        e.printStackTrace();
      } finally {
        // The default is cached too, so a missing or malformed file is not read again on later
        // calls.
        if (mChannel == null) {
          mChannel = new Channel();
        }
        // Closing the zip also closes the entry's streams.
        try {
          if (zipFile != null) zipFile.close();
        } catch (Throwable ignored) {
        }

      }

      return mChannel;
    }
  }

  /**
   * The Android ID fallback is not stored in mDeviceId, so a later call re-checks the OAID or
   * IMEI; an OAID set after a first call can therefore still take over.
   */
  public static String getDeviceId() {
    if (!TextUtils.isEmpty(mDeviceId)) {
      return mDeviceId;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      if (isValidEquipment(getOaid(), true)) {
        mDeviceId = getOaid();
        return mDeviceId;
      } else {
        return getAndroidId();
      }
    } else {
      String imeiId = getImeiId(App.getInstance().getContext());
      if (isValidEquipment(imeiId)) {
        mDeviceId = imeiId;
        return imeiId;
      } else {
        return getAndroidId();
      }
    }
  }

  /**
   * Returns null when READ_PHONE_STATE is not granted, and also when the IMEI is invalid or the
   * call throws, since mImei is only set for valid values.
   */
  @SuppressLint("HardwareIds")
  public static String getImeiId(Context context) {
    if (!TextUtils.isEmpty(mImei)) {
      return mImei;
    } else {
      try {
        TelephonyManager telephonyManager = (TelephonyManager) context
            .getSystemService(Context.TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
            != PackageManager.PERMISSION_GRANTED) {
          return null;
        }

        String imeiId = telephonyManager.getDeviceId();
        if (isValidEquipment(imeiId)) {
          mImei = imeiId;
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }

      return mImei;
    }
  }

  /**
   * Returns whatever setOaid last stored, null before that, without validation.
   */
  public static String getOaid() {
    return mOaid;
  }

  public static String getPackageName() {
    return App.getInstance().getContext().getPackageName();
  }

  /**
   * Falls back to 0 when the package info cannot be read.
   */
  public static int getVersionCode() {
    Context context = App.getInstance().getContext();

    try {
      PackageInfo pi = context.getPackageManager().getPackageInfo(getPackageName(), 0);
      return pi.versionCode;
    } catch (Throwable e) {
      e.printStackTrace();
      return 0;
    }
  }

  /**
   * Falls back to "0" when the package info cannot be read.
   */
  public static String getVersionName() {
    Context context = App.getInstance().getContext();

    try {
      PackageInfo pi = context.getPackageManager().getPackageInfo(getPackageName(), 0);
      return pi.versionName;
    } catch (Throwable e) {
      e.printStackTrace();
      return "0";
    }
  }

  /**
   * Also matches devices that only reveal Flyme in the build display string.
   */
  public static boolean isMeizu() {
    return Build.MANUFACTURER.equalsIgnoreCase("MEIZU") ||
        Build.BRAND.equalsIgnoreCase("MEIZU") ||
        Build.DISPLAY.toUpperCase().contains("FLYME");
  }

  /**
   * MIUI is detected by the property being non-empty, since sysProperty maps a missing property or
   * failure to "".
   */
  public static boolean isMiui() {
    String miuiName = sysProperty("ro.miui.ui.version.name", "");
    return !TextUtils.isEmpty(miuiName);
  }

  /**
   * An OPPO manufacturer or an OPPO or REALME brand returns true at once; otherwise the OPPO ROM
   * version property decides.
   */
  public static boolean isOppo() {
    if (!Build.MANUFACTURER.equalsIgnoreCase("OPPO") && !Build.BRAND
        .equalsIgnoreCase("OPPO") &&
        !Build.BRAND.equalsIgnoreCase("REALME")) {
      String oppoRom = sysProperty("ro.build.version.opporom", "");
      return !TextUtils.isEmpty(oppoRom);
    } else {
      return true;
    }
  }

  public static boolean isValidEquipment(String deviceId) {
    return isValidEquipment(deviceId, false);
  }

  public static void setOaid(String oaid) {
    mOaid = oaid;
  }

  /**
   * Calls SystemProperties.get(String, String) through reflection; passing clazz as the receiver
   * is harmless because reflection ignores it for static methods. Failures and null both become
   * "", so callers only test for emptiness.
   */
  private static String sysProperty(String propName, String defaultVal) {
    String value = null;

    try {
      Class clazz = Class.forName("android.os.SystemProperties");
      Method get = clazz.getMethod("get", new Class[]{String.class, String.class});
      value = (String) get.invoke(clazz,
          new Object[]{propName, defaultVal});
    } catch (Exception e) {
      e.printStackTrace();
    }

    return value == null ? "" : value;
  }

  /**
   * Example: "ab000001234" has 11 characters and passes as a plain ID, but is rejected as an OAID
   * because it contains "00000"; a 10-character ID fails either way.
   */
  public static boolean isValidEquipment(String deviceId, boolean isOaiod) {
    if (isOaiod) {
      return !TextUtils.isEmpty(deviceId) && deviceId.length() > 10 && !deviceId.contains("00000");
    } else {
      return !TextUtils.isEmpty(deviceId) && deviceId.length() > 10;
    }
  }
}
