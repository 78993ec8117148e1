// Stand-in for the app's log library (not served); writes through android.util.Log only while enabled.
package app.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    public static boolean enabled = false;

    public static void debug(String msg) {
        debugWithTag(TAG, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    /**
     * Returns whether the line was written, which is only while enabled.
     */
    public static boolean logAtLevel(String msg, int level) {
        if (!enabled) {
            return false;
        }
        Log.println(Math.max(level, Log.VERBOSE), TAG, msg);
        return true;
    }
}
