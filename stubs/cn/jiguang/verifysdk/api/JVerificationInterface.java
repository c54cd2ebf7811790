package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the JVerification one-key sign-in SDK, a sign-in service not rebuilt here: init
 * succeeds (8000) a moment later, preLogin finds no SIM card, there is no auth page to close.
 */
public class JVerificationInterface {
    public static void init(Context context, final RequestCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onResult(8000, "init success");
            }
        }, 300);
    }

    public static void preLogin(Context context, int timeout, RequestCallback callback) {
        callback.onResult(7001, "no SIM card");
    }

    public static void dismissLoginAuthActivity() {
    }
}
