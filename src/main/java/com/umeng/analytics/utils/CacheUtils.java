/*
 * Keeps one process-wide store of typed key-value settings on the default MMKV instance, opened
 * lazily by getMMKV on first use. init(Context) must run before any read or write, because MMKV
 * needs initialize before defaultMMKV can return a store. Put and remove methods return the same
 * instance, so writes can be chained, e.g. getInstance().putInt("a", 1).putString("b", "x"). The
 * one-argument getters fall back to false, 0 or null when a key is absent.
 */
package com.umeng.analytics.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import java.util.Set;

public class CacheUtils {

  /**
   * Created eagerly when the class loads, so getInstance never returns null.
   */
  private static CacheUtils prefsUtil = new CacheUtils();
  private MMKV mMMKV;

  private CacheUtils() {
  }

  public static synchronized CacheUtils getInstance() {
    return prefsUtil;
  }

  /**
   * Fetched on first access rather than in the constructor, so creating the singleton does not
   * require MMKV to be initialized yet.
   */
  private MMKV getMMKV() {
    if (null == this.mMMKV) {
      this.mMMKV = MMKV.defaultMMKV();
    }
    return this.mMMKV;
  }

  public static void  init(Context context){
    MMKV.initialize(context);
  }
  public boolean exists(String key) {
    return getMMKV().contains(key);
  }


  public boolean getBoolean(String key) {
    return getBoolean(key, false);
  }


  public float getFloat(String key) {
    return getFloat(key, 0);
  }


  public int getInt(String key) {
    return getInt(key, 0);
  }


  public long getLong(String key) {
    return getLong(key, 0);
  }


  /**
   * The supplied set is returned unchanged when the key is missing; there is no one-argument form
   * with a fixed default.
   */
  public Set<String> getSet(String key, Set<String> value) {
    return getMMKV().getStringSet(key, value);
  }


  public String getString(String key) {
    return getString(key, null);
  }


  public CacheUtils putBoolean(String key, boolean value) {
    getMMKV().putBoolean(key, value);
    return this;
  }


  public CacheUtils putFloat(String key, float value) {
    getMMKV().putFloat(key, value);
    return this;
  }


  public CacheUtils putInt(String key, int value) {
    getMMKV().putInt(key, value);
    return this;
  }


  public CacheUtils putLong(String key, long value) {
    getMMKV().putLong(key, value);
    return this;
  }


  public CacheUtils putSet(String key, Set<String> set) {
    getMMKV().putStringSet(key, set);
    return this;
  }


  public CacheUtils putString(String key, String value) {
    getMMKV().putString(key, value);
    return this;
  }


  public CacheUtils remove(String key) {
    getMMKV().removeValueForKey(key);
    return this;
  }


  /**
   * Wipes every key in the default store, including ones written outside this class.
   */
  public CacheUtils removeAll() {
    getMMKV().clearAll();
    return this;
  }


  public boolean getBoolean(String key, boolean defaultValue) {
    return getMMKV().getBoolean(key, defaultValue);
  }


  public float getFloat(String key, float defaultValue) {
    return getMMKV().getFloat(key, defaultValue);
  }


  public int getInt(String key, int defaultValue) {
    return getMMKV().getInt(key, defaultValue);
  }


  public long getLong(String key, long defaultValue) {
    return getMMKV().getLong(key, defaultValue);
  }


  public String getString(String key, String defaultValue) {
    return getMMKV().getString(key, defaultValue);
  }
}
