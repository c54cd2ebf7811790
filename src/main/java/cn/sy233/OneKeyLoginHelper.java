/*
 * Keeps one lazily created helper tied to the application context. Its preLogin call hands that
 * context and a 5000 ms timeout to JVerification, and only writes the returned code and result to
 * the debug log.
 */
package cn.sy233;

import android.content.Context;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

/**
 * Asks JVerification for one-key pre-login and logs its answer.
 */
public class OneKeyLoginHelper {
    private static OneKeyLoginHelper instance;
    private final Context context;

    private OneKeyLoginHelper(Context context) {
        this.context = context;
    }

    public static synchronized OneKeyLoginHelper getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is stored; the contexts passed on later calls are
            // ignored.
            instance = new OneKeyLoginHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void preLogin() {
        JVerificationInterface.preLogin(context, 5000, new RequestCallback() {
            @Override
            public void onResult(int code, Object result) {
                SdkLog.debug("preLogin " + code + " " + result);
            }
        });
    }
}
