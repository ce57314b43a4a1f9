// Stand-in for JPush's Android client API (cn.jpush.android.api.JPushInterface), which no registry
// serves. Written from the app's callers only; not the SDK's code. A push service without network:
// it keeps the alias it is given for this device and, in debug mode, logs each call (tag "JPush").
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPush";

    private static volatile boolean debugMode;
    private static volatile boolean initialized;
    private static volatile String alias;

    private JPushInterface() {
    }

    /** MyApplication.onCreate. */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** MyApplication.onCreate. */
    public static void init(Context context) {
        initialized = true;
        log("init");
    }

    /** AppUtils.setAlias (LoginActivity after login): keeps the alias for this device. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        log("setAlias sequence=" + sequence + " alias=" + newAlias);
    }

    /** MeFragment logout: removes the device's alias whatever sequence set it. */
    public static void deleteAlias(Context context, int sequence) {
        log("deleteAlias sequence=" + sequence + " alias=" + alias);
        alias = null;
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
