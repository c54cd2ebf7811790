/*
 * Keeps the logged-in user as the "userInfo" entry of DataStore and calls the server for login,
 * role upload and the bulletin. startLogin either reuses the saved user or opens the login dialog
 * through SdkMain, then reports success, switch or error back to SdkMain. login posts the account
 * and password; on success it makes the first sub-account current and saves the user before
 * calling back. logout drops the saved user, while logoutSubAccount keeps it but clears its
 * current sub-account. DataStore.init must run before any of these.
 */
package cn.sy233;

import android.app.Activity;
import android.content.Context;

import cn.sy233.sdk.usercenter.model.UserInfo;

// 登录用户保存在 DataStore
public class AccountManager {
    private static AccountManager instance;

    public interface AccountCallback {
        void onSuccess(UserInfo userInfo);

        void onError(int code, String errMsg);
    }

    /**
     * context is not read; a single instance is created on the first call and shared after that.
     */
    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public UserInfo getUserInfo() {
        return (UserInfo) DataStore.getInstance().get("userInfo");
    }

    public void saveUserInfo(UserInfo userInfo) {
        DataStore.getInstance().put("userInfo", userInfo);
    }

    // autoLogin 且已保存用户时直接登录第一个小号，否则弹登录框
    public void startLogin(Activity activity, boolean autoLogin, final boolean switchAccount) {
        UserInfo saved = getUserInfo();
        // switchAccount has no effect on this path, which always reports a plain login success.
        if (autoLogin && saved != null) {
            // The saved user is stored again with its first sub-account as the current one,
            // replacing any sub-account chosen earlier.
            selectFirstSubAccount(saved);
            SdkMain.getInstance().onLoginSuccess(saved.getCurrentSubAccount(), saved);
            return;
        }
        SdkMain.getInstance().showLogin(activity, new AccountCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (switchAccount) {
                    SdkMain.getInstance().onSwitchAccount(userInfo.getCurrentSubAccount(), userInfo);
                } else {
                    SdkMain.getInstance().onLoginSuccess(userInfo.getCurrentSubAccount(), userInfo);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                SdkMain.getInstance().onLoginError(code, errMsg);
            }
        });
    }

    // 账号密码登录，成功后第一个小号为当前小号
    public void login(String account, String password, final AccountCallback callback) {
        new HttpRequest.Builder().post()
                .url("https://api.gamesdk.example/sdk/user/login")
                .param("account", account)
                .param("password", password)
                .build()
                .enqueue(new HttpCallback() {
                    @Override
                    public void onFailure(int code, String errMsg) {
                        callback.onError(code, errMsg);
                    }

                    @Override
                    public void onSuccess(int code, HttpResponse httpResponse) {
                        // result is the body parsed as UserInfo, because UserInfo.class is passed
                        // to enqueue.
                        UserInfo userInfo = (UserInfo) httpResponse.result;
                        selectFirstSubAccount(userInfo);
                        callback.onSuccess(userInfo);
                    }
                }, UserInfo.class);
    }

    private void selectFirstSubAccount(UserInfo userInfo) {
        // Needs at least one sub-account, since an empty list throws from get(0).
        userInfo.currentSubAccount = userInfo.subAccounts.get(0);
        saveUserInfo(userInfo);
    }

    public void uploadRoleData(HttpCallback callback) {
        // Needs a saved user with a current sub-account; the response is passed back unparsed
        // through enqueueRaw.
        UserInfo userInfo = getUserInfo();
        UserInfo.SubAccount account = userInfo.getCurrentSubAccount();
        new HttpRequest.Builder().post()
                .url("https://api.gamesdk.example/sdk/user/uploadRoleData")
                .param("uid", userInfo.uid)
                .param("subId", account.id)
                .param("serverId", account.serverId)
                .param("serverName", account.serverName)
                .param("roleId", account.roleId)
                .param("roleName", account.roleName)
                .param("roleLevel", account.roleLevel)
                .build()
                .enqueueRaw(callback);
    }

    /**
     * Adds no params of its own; send still adds appKey and channelId when gameInfo is stored.
     */
    public void requestBulletin(HttpCallback callback, Class<?> resultType) {
        new HttpRequest.Builder().post()
                .url("https://api.gamesdk.example/sdk/game/bulletin")
                .build()
                .enqueue(callback, resultType);
    }

    public void logout() {
        // Passing null makes DataStore delete both the cached entry and its file.
        saveUserInfo(null);
    }

    public void logoutSubAccount(UserInfo.SubAccount account) {
        UserInfo userInfo = getUserInfo();
        userInfo.currentSubAccount = null;
        // The user stays saved, but with no current sub-account.
        saveUserInfo(userInfo);
    }
}
