/*
 * Methods a game implements to hear about login outcomes, logout and account switches.
 */
package cn.sy233.sdk.sdkcallback;

public interface ILoginCallback {
    void loginSuccess(UserInfo userInfo);

    void loginError(int code, String msg);

    void onLogout();

    void switchAccount(UserInfo userInfo);
}
