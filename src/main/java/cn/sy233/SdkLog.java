/*
 * Writes debug messages to Logcat under one fixed tag.
 */
package cn.sy233;

import android.util.Log;

public class SdkLog {
    public static void debug(String msg) {
        Log.d("sy233", msg);
    }
}
