package cn.jiguang.verifysdk.api;

/**
 * Stand-in for the JVerification one-key sign-in SDK's callback (see JVerificationInterface).
 */
public interface RequestCallback {
    void onResult(int code, Object result);
}
