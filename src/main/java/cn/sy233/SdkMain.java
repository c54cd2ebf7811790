/*
 * Serves as the single entry point a game calls for init, login, role updates, the user center,
 * payment, logout and Activity lifecycle events. init must come first. It sets up DataStore and
 * the application context, marks the SDK initialized, then shows the bulletin, fetches the speed
 * configuration and builds the floating buttons; until then, login, role updates, the user center
 * and pay show a toast and return. Login waits for a permission grant on API 23 and above, then
 * for the phone verification library to finish initializing, before AccountManager opens the login
 * screen. A successful login shows the floating buttons, loads the side menu and red-dot state,
 * reports the user to the game's callback and starts the play-time limiter, which onPause stops
 * and onResume restarts. Network results reach other components through DataStore keys and
 * EventDispatcher notifications.
 */
package cn.sy233;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.sy233.sdk.sdkcallback.ILoginCallback;
import cn.sy233.sdk.sdkcallback.IPayResultCallback;
import cn.sy233.sdk.usercenter.controller.SpeedManager;
import cn.sy233.sdk.usercenter.model.BulletinModel;
import cn.sy233.sdk.usercenter.model.GameInfo;
import cn.sy233.sdk.usercenter.model.GameItem;
import cn.sy233.sdk.usercenter.model.MenuItem;
import cn.sy233.sdk.usercenter.model.MenuParser;
import cn.sy233.sdk.usercenter.model.SpeedModel;
import cn.sy233.sdk.usercenter.model.UserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkMain {
    private static SdkMain instance;
    private Activity currentActivity;
    private Context appContext;
    private ILoginCallback loginCallback;
    private IPayResultCallback payCallback;
    private boolean enabled = true;
    /**
     * Only init sets this flag. attach prepares storage without setting it, so checkInit keeps
     * blocking actions until init runs.
     */
    private boolean initialized = false;
    /**
     * The flag is set on login success and cleared by handleLogout. onResume restarts the
     * play-time limiter only while it is true.
     */
    private boolean loggedIn = false;
    /**
     * The state stays INITING until the verification library's callback reports. Nothing sets it
     * back afterwards, so later logins skip the loading wait.
     */
    private InitState initState = InitState.INITING;
    private Dialog loadingDialog;

    private FloatingView floatingButton;
    private FloatingView speedFloatingButton;
    private UserCenterDialog userCenterDialog;
    private LoginDialog loginDialog;
    private LoginDialog accountDialog;

    private SdkMain() {
        // Only one instance is ever created, so this registration happens once.
        EventDispatcher.getInstance().register(EVENT_KEY, this);
    }

    public static synchronized SdkMain getInstance() {
        if (instance == null) {
            instance = new SdkMain();
        }
        return instance;
    }

    /**
     * 初始化，方法名就是init
     *
     * @param activity  主Activity
     * @param gameKey   游戏key
     * @param channelId 渠道id
     */
    public void init(final Activity activity, String gameKey, String channelId) {
        // DataStore has to be initialized before the gameInfo put below.
        DataStore.init(activity);
        GameInfo gameInfo = new GameInfo();
        gameInfo.appKey = gameKey;
        gameInfo.channelId = channelId;
        DataStore.getInstance().put("gameInfo", gameInfo);
        initAppContext(activity);
        appContext = activity.getApplicationContext();
        currentActivity = activity;
        initialized = true;
        // The bulletin request runs after appContext is set because it looks up AccountManager
        // with that context.
        showBulletin(currentActivity);
        loadSpeedConfig();
        // initFloating builds the buttons that the speed-config response and showFloating later
        // show.
        initFloating(currentActivity);
        StatsAgent.onInit(currentActivity);
    }

    //初始化applicationContext
    private void initAppContext(Context context) {
        appContext = context.getApplicationContext();
        // A device id is stored under HeaderUUID, and AccountManager and the services are
        // initialized with the application context rather than the Activity.
        DataStore.getInstance().put("HeaderUUID", DeviceUuid.get(context.getApplicationContext()));

        AccountManager.getInstance(context.getApplicationContext());
        ServiceInitializer.init(context.getApplicationContext());
    }

    /**
     * 加载侧边栏菜单
     * 登录成功后调用，加载sdk侧边栏数据
     */

    private void loadMenu() {
        new HttpRequest.Builder()
                .url("https://api.gamesdk.example/sdk/user/sdkmenu")
                .post().build()
                .enqueue(new HttpCallback() {
                    @Override
                    public void onFailure(int code, String errMsg) {
                    }

                    @Override
                    public void onSuccess(int code, HttpResponse httpResponse) {
                        //解析菜单数据并存入全局
                        List<MenuItem> menuList = ((MenuParser) httpResponse.result).menu;
                        // An empty or missing menu stores nothing and skips the news check, so the
                        // red-dot state is left unchanged.
                        if (menuList != null && menuList.size() > 0) {
                            DataStore.getInstance().put("menuKey", menuList);
                            //检查是否需要显示小红点
                            boolean hasDot = false;
                            // One menu item flagged isnew is enough to request a red dot, so the
                            // loop stops at the first one.
                            for (MenuItem menuItem :
                                    menuList) {
                                if (menuItem.isnew) {
                                    hasDot = true;
                                    break;
                                }
                            }
                            checkGameNews(hasDot);
                        }
                    }
                }, MenuParser.class);
    }

    /**
     * 弹出公告对话框
     *
     * @param activity
     */
    private void showBulletin(final Activity activity) {
        AccountManager.getInstance(appContext).requestBulletin(new HttpCallback() {
            @Override
            public void onFailure(int code, String errMsg) {
            }

            @Override
            public void onSuccess(int code, HttpResponse httpResponse) {
                BulletinDialog bulletinDialog;
                BulletinModel newBulletinModel = (BulletinModel) httpResponse.result;
                BulletinModel bulletinModel = DataStore.getInstance().getOrDefault("data1", new BulletinModel());
                // A bulletin already stored under data1 with the same newsId is shown again only
                // while its showCount is below 2: counts 0 and 1 show, 2 does not. The old count
                // is copied onto the fresh model. A bulletin with a different newsId is always
                // shown.
                if (bulletinModel.newsId.equals(newBulletinModel.newsId)) {  //公告重复访问
                    if (bulletinModel.showCount < 2) { //显示小于2次继续显示
                        newBulletinModel.showCount = bulletinModel.showCount;
                        bulletinDialog = BulletinDialog.newInstance(newBulletinModel);
                        bulletinDialog.show(activity.getFragmentManager(), "BulletinDialog");
                    }
                } else {
                    bulletinDialog = BulletinDialog.newInstance(newBulletinModel);
                    bulletinDialog.show(activity.getFragmentManager(), "BulletinDialog");
                }
            }
        }, BulletinModel.class);
    }

    /**
     * 检测游戏资讯URL
     */

    private void checkGameNews(boolean hasDot) {
        // Cancelling by tag first leaves only the latest news request in flight.
        RequestManager.getInstance().cancel("https://api.gamesdk.example/sdk/user3rd/requestgamenewsurl");
        new HttpRequest.Builder().post()
                .url("https://api.gamesdk.example/sdk/user3rd/requestgamenewsurl")
                .tag("https://api.gamesdk.example/sdk/user3rd/requestgamenewsurl")
                .build()
                .enqueueRaw(new HttpCallback() {
                    @Override
                    public void onFailure(int code, String errMsg) {
                    }

                    @Override
                    public void onSuccess(int code, HttpResponse httpResponse) {
                        try {
                            JSONObject jsonObject = new JSONObject(httpResponse.body);
                            String url = jsonObject.optString("url");
                            boolean checkNew = jsonObject.optBoolean("bUnRead", false);
                            //构造资讯侧边栏web菜单数据
                            MenuItem mi = new MenuItem("资讯", url, true,
                                "sy233_information", "", 1, 0, false);
                            mi.isnew = checkNew;
                            DataStore.getInstance().put("inform_menuKey", mi);

                            //设置是否显示小红点到全局
                            boolean flag = checkNew || hasDot; //获取到消息,或者菜单点
                            DataStore.getInstance().put("showDot", flag); //全局标志
                            //消息推到悬浮按钮和侧边菜单上
                            EventDispatcher.getInstance().notifyTarget("showDot", SDK_FLOATING, true, flag);
                            EventDispatcher.getInstance().broadcast("onNotifyMenu", true, flag);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void loadSpeedConfig() {
        // A config cached earlier is hooked right away, so it takes effect without waiting for the
        // request below.
        SpeedModel speedModel = (SpeedModel) DataStore.getInstance().get("speedConfig");
        if (speedModel != null) {
            if (speedModel.isEnable) {
                try {
                    SpeedManager.getInstance(appContext).hook(speedModel.hookSo, speedModel.hookFunction, false, 1);
                } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
                    // A missing native library is only logged, so init carries on without speed
                    // support.
                    unsatisfiedLinkError.printStackTrace();
                }
            }
        }
        new HttpRequest.Builder()
                .url("https://api.gamesdk.example/sdk/game/getFastMode")
                .tag("https://api.gamesdk.example/sdk/game/getFastMode")
                .post().build()
                .enqueue(new HttpCallback() {
                    @Override
                    public void onFailure(int code, String errMsg) {
                    }

                    @Override
                    public void onSuccess(int code, HttpResponse httpResponse) {
                        SpeedModel speedConfig = (SpeedModel) httpResponse.result;
                        // The fresh config goes to SpeedManager and DataStore even when it is
                        // null, replacing the cached copy.
                        SpeedManager.getInstance(appContext).setConfig(speedConfig);
                        if (speedConfig != null) {
                            if (speedConfig.isEnable) {
                                try {
                                    SpeedManager.getInstance(appContext).hook(speedConfig.hookSo, speedConfig.hookFunction, false, 1);
                                } catch (Exception | UnsatisfiedLinkError exception) {
                                    exception.printStackTrace();
                                }
                            }
                        }
                        DataStore.getInstance().put("speedConfig", speedConfig);
                        if (speedConfig != null && speedConfig.isEnable) {
                            if (!speedFloatingButton.isShowing()) {
                                speedFloatingButton.show();
                            }
                        }
                        // The speed popup receives the new config through EventDispatcher under
                        // the SpeedPopup id.
                        EventDispatcher.getInstance().notifyTarget("configUpdate", SPEED_POPUP, true, speedConfig);
                    }
                }, SpeedModel.class);
    }


    /**
     * 调用sdk登录，方法名就是login
     *
     * @param activity
     * @param callback 用于返回登录结果
     */
    public void login(final Activity activity, ILoginCallback callback) {
        // A null callback keeps the earlier one, which lets pay call login(activity, null) without
        // dropping the game's callback.
        if (callback != null) {
            this.loginCallback = callback;
        }
        if (checkInit(activity)) { //没有初始化，提示后退出
            return;
        }
        // API 23 and above need runtime permissions, so the permission dialog runs first. A denial
        // reports error 506 to the game's login callback.
        if (Build.VERSION.SDK_INT >= 23) {
            final CheckPermissionDialog checkPermissionDialog = new CheckPermissionDialog();
            checkPermissionDialog.setCallback(new CheckPermissionDialog.Callback() {
                @Override
                public void onGranted() { //授权返回调用
                    initJVerification(activity);
                    checkPermissionDialog.dismiss();
                }

                //拒绝
                @Override
                public void onDenied() {
                    onLoginError(506, "权限拒绝");
                    checkPermissionDialog.dismiss();
                }
            });
            checkPermissionDialog.show(activity.getFragmentManager(), "CheckPermissionDialog");
        } else {
            initJVerification(activity);
        }
    }

    private void initJVerification(final Activity activity) {
        JVerificationInterface.init(activity, new RequestCallback() {
            @Override
            public void onResult(int code, Object result) {
                handleResult(code, (String) result);
            }

            public void handleResult(int code, String msg) {
                //响应结果为8000即为初始化成功
                SdkLog.debug("JVerificationInterfaceonResult" + msg + "   " + code);
                if (code == 8000) {
                    initState = InitState.INIT_SUCCESS;
                } else {
                    initState=InitState.INIT_ERROR;
                }
            }
        });
        // HeaderUUID is refreshed and one-key pre-login starts before the login screen can open.
        DataStore.getInstance().put("HeaderUUID", DeviceUuid.get(activity.getApplicationContext()));
        OneKeyLoginHelper.getInstance(activity)
                .preLogin();
        SdkLog.debug("JVerificationInterface1");
        // Success and error both end the wait, and startLogin runs either way. The loading dialog
        // is shown only when the library has not answered yet.
        if (initState == InitState.INITING) {
            loadingDialog = LoadingDialog.create(activity, "请稍后...");
            loadingDialog.show();
            // 每50ms检查一次，直到初始化有结果再打开登录
            EventDispatcher.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SdkLog.debug("JVerificationInterface2");
                    if (initState == InitState.INITING) {
                        EventDispatcher.getInstance().postDelayed(this, 50L);
                    } else {
                        SdkLog.debug("JVerificationInterface4");
                        loadingDialog.dismiss();
                        JVerificationInterface.dismissLoginAuthActivity();//关闭授权页面
                        AccountManager.getInstance(activity).startLogin(activity, true, false);
                    }
                }
            }, 50L);
        } else {
            SdkLog.debug("JVerificationInterface3");
            // The library has already answered in an earlier login, so the login screen opens at
            // once.
            AccountManager.getInstance(activity).startLogin(activity, true, false);
        }
    }

    // 未初始化时提示并返回true
    private boolean checkInit(Activity activity) {
        // The method returns true when an action must stop, so callers read it as "not
        // initialized".
        if (!initialized) {
            Toast.makeText(activity, "请先调用sdk init方法", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * 更新角色数据，方法名就是updateRoleData
     *
     * @param activity
     * @param serverId   区服id
     * @param serverName 区服名称
     * @param roleId     角色id
     * @param roleName   角色名称
     * @param roleLevel  角色等级
     */
    public void updateRoleData(final Activity activity, String serverId, String serverName, String roleId, String roleName, String roleLevel) {
        if (checkInit(activity)) {
            return;
        }
        // Role data is stored on the current sub-account. With no user or no sub-account, a toast
        // reports that the role is not logged in.
        UserInfo userInfo = AccountManager.getInstance(activity).getUserInfo();
        UserInfo.SubAccount account = userInfo != null ? userInfo.getCurrentSubAccount() : null;
        if (account != null) {
            account.setRoleData(serverId, serverName, roleId, roleName, roleLevel);

            // The role data is saved locally before the upload, and the upload's result is
            // ignored.
            AccountManager.getInstance(activity).saveUserInfo(userInfo);

            AccountManager.getInstance(activity).uploadRoleData(new HttpCallback() {
                @Override
                public void onFailure(int i, String s) {

                }

                @Override
                public void onSuccess(int code, HttpResponse httpResponse) {
                }
            });
        } else {
            Toast.makeText(activity, "角色还没登录", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 显示用户中心，方法名就是showUserCenter
     *
     * @param activity
     */
    public void showUserCenter(final Activity activity) {
        // The method also returns early whenever ClickGuard.canClick() is false.
        if (checkInit(activity) || !ClickGuard.canClick()) {
            return;
        }
        final UserInfo userInfo = AccountManager.getInstance(activity).getUserInfo();
        if (userInfo != null) { //已经登录
            showUserCenterDialog(activity, userInfo);
        } else {
            // Without a logged-in user, the login dialog opens. On success the menu loads before
            // the user center appears.
            showLogin(activity, new AccountManager.AccountCallback() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    loadMenu();
                    showUserCenterDialog(activity, userInfo);
                }

                @Override
                public void onError(int code, String errMsg) {
                }
            });
        }
    }

    private void showUserCenterDialog(Activity activity, UserInfo userInfo) {
        // Only one user center dialog is kept, so an open one is dismissed before a new one is
        // shown.
        if (userCenterDialog != null) {
            userCenterDialog.dismiss();
        }
        userCenterDialog = new UserCenterDialog();
        userCenterDialog.show(activity.getFragmentManager(), "UserCenterDialog");
    }

    public String getUid(Activity activity) {
        UserInfo userInfo = AccountManager.getInstance(activity).getUserInfo();
        if (userInfo != null) {
            return userInfo.uid;
        }
        // An empty string means nobody is logged in.
        return "";
    }

    public void logout() {
        AccountManager.getInstance(appContext).logout();
        handleLogout();
    }

    /**
     * 充值，方法名就是pay
     *
     * @param activity
     * @param orderId  订单id
     * @param money    充值金额
     * @param goodsId  游戏商品id
     * @param goodsName 游戏商品名称
     * @param callback 充值结果
     */
    public void pay(final Activity activity, String orderId, int money, String goodsId, String goodsName, IPayResultCallback callback) {
        if (checkInit(activity) || !ClickGuard.canClick()) {
            return;
        }
        // The order is packaged as a GameItem and stored under payitem before the charge dialog
        // opens.
        GameItem item = new GameItem();
        item.itemCode = goodsId;
        item.itemName = goodsName;
        item.gameOrderId = orderId;
        item.price = money;

        this.payCallback = callback;
        DataStore.getInstance().put("payitem", item);

        //要求必须登录
        UserInfo userInfo = AccountManager.getInstance(activity).getUserInfo();
        // Payment needs a current sub-account. Otherwise login starts again and keeps the existing
        // login callback.
        if (userInfo != null && userInfo.getCurrentSubAccount() != null) {
            GameChargeDialog chargeDialog = new GameChargeDialog();
            chargeDialog.show(activity.getFragmentManager(), "GameChargeDialog");
        } else {
            login(activity, null);
            Toast.makeText(activity, "请登录游戏", Toast.LENGTH_LONG).show();
        }
    }

    public void showLogin(Activity activity, AccountManager.AccountCallback accountCallback) {
        // currentActivity is updated so that onLoginSuccess shows the floating buttons on this
        // Activity.
        currentActivity = activity;
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        // Any open login dialog is replaced, and the given AccountCallback is passed to the new
        // one.
        loginDialog = new LoginDialog(accountCallback, true);
        loginDialog.show(activity.getFragmentManager(), "LoginDialog");
    }

    public void onLoginSuccess(UserInfo.SubAccount account, UserInfo userInfo) {
        if (currentActivity != null) {
            showFloating(currentActivity);
        }
        loadMenu();
        if (loginCallback != null) {
            // The game-facing user object combines sub-account fields (id, nickname, token) with
            // account-wide fields from userInfo.
            cn.sy233.sdk.sdkcallback.UserInfo callbackUserInfo = new cn.sy233.sdk.sdkcallback.UserInfo(
                    account.id, userInfo.usericon, account.nickname,
                    account.token,
                    userInfo.isAuth, userInfo.birthday, userInfo.resumeGame, userInfo.other,
                    userInfo.age);
            loginCallback.loginSuccess(callbackUserInfo);
        }
        loggedIn = true;
        // PlayTimeLimiter keeps the Activity from its first getInstance call, so the one passed
        // here matters only the first time.
        PlayTimeLimiter.getInstance(currentActivity).start();
    }

    public void onLoginError(int errorCode, String errorMsg) {
        if (loginCallback != null) {
            loginCallback.loginError(errorCode, errorMsg);
        }
    }

    public void handleLogout() {
        hideFloating(currentActivity);
        if (loginCallback != null) {
            loginCallback.onLogout();
        }
        // The current sub-account is logged out after the game has been told about the logout.
        clearSubAccount();
        loggedIn = false;
    }

    /**
     * Unlike login success, switching accounts does not reload the menu, set loggedIn or start the
     * limiter.
     */
    public void onSwitchAccount(UserInfo.SubAccount account, UserInfo userInfo) {
        if (currentActivity != null) {
            showFloating(currentActivity);
        }
        if (loginCallback != null) {
            cn.sy233.sdk.sdkcallback.UserInfo callbackUserInfo =
                    new cn.sy233.sdk.sdkcallback.UserInfo(
                            account.id, userInfo.usericon, account.nickname,
                            account.token, userInfo.isAuth, userInfo.birthday, userInfo.resumeGame, userInfo.other,
                            userInfo.age);
            loginCallback.switchAccount(callbackUserInfo);
        }
    }

    public void onPayResult(int code, String msg) {
        if (payCallback != null) {
            payCallback.payResult(code, msg);
        }
    }

    enum InitState {
        /**
         * INITING is the starting value until the verification library answers with either
         * INIT_SUCCESS or INIT_ERROR.
         */
        INITING, INIT_SUCCESS, INIT_ERROR
    }

    private void initFloating(final Activity activity) {
        // Both buttons are built together on the first call, so speedFloatingButton is non-null
        // whenever floatingButton is.
        if (floatingButton == null) {
            floatingButton = new FloatingView(activity, SDK_FLOATING,
                ResourceUtil.getImageId(activity, "floating_button"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showUserCenter(activity);
                    }
                }
            );
            speedFloatingButton = new FloatingView(activity, SPEED_FLOATING,
                ResourceUtil.getImageId(activity, "sy233_speed_floating"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpeedModel config = (SpeedModel) DataStore.getInstance().get("speedConfig");
                        // A cached config that is enabled but inside a disabled time window shows
                        // a toast naming that window. Otherwise the speed popup opens over the
                        // content view.
                        if (config != null && config.isEnable) {
                            SpeedModel.DisableTime disableTime = config.isDisable();
                            if (disableTime != null) {
                                Toast.makeText(activity, config.getDisableTime(disableTime) + "时段禁止加速", Toast.LENGTH_SHORT).show();
                            } else {
                                new SpeedPopup(activity).showAt(activity.findViewById(android.R.id.content));
                            }
                        } else {
                            Toast.makeText(activity, "加速不可用", Toast.LENGTH_SHORT).show();
                        }
                        // The config is fetched again after every click, whatever the outcome
                        // above.
                        loadSpeedConfig();
                    }
                });
            speedFloatingButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void clearSubAccount() {
        AccountManager accountManager = AccountManager.getInstance(appContext);
        UserInfo userInfo = accountManager.getUserInfo();
        // Only the current sub-account is logged out. The main account in AccountManager is left
        // in place.
        if (userInfo != null && userInfo.getCurrentSubAccount() != null) {
            accountManager.logoutSubAccount(userInfo.getCurrentSubAccount());
        }
    }

    public void showFloating(Activity activity) {
        currentActivity = activity;
        final UserInfo userInfo = AccountManager.getInstance(activity).getUserInfo();
        // Floating buttons appear only for a logged-in user, and they are created here if init
        // never built them.
        if (userInfo != null) {
            if (floatingButton == null) {
                initFloating(activity);
            }
            //是否有加速配置，有就显示加速按钮
            SpeedModel speedModel = (SpeedModel) DataStore.getInstance().get("speedConfig");
            // The speed button follows the cached config, so it stays hidden until a config with
            // isEnable has been stored.
            if (speedModel != null && speedModel.isEnable) {
                speedFloatingButton.show();
            }
            floatingButton.show();
        }
    }

    public void hideFloating(Activity activity) {
        if (floatingButton != null) {
            floatingButton.hide();
        }
        if (speedFloatingButton != null) {
            speedFloatingButton.hide();
        }
    }

    public void attach(Activity activity) {
        // Before init, this sets up storage and the application context but leaves initialized
        // false.
        if (!initialized) {
            DataStore.init(activity);
            initAppContext(activity);
        }
        currentActivity = activity;
    }

    public void onResume(Activity activity) {
        currentActivity = activity;
        showFloating(currentActivity);

        StatsAgent.onResume(currentActivity);
        // Because onPause stopped the limiter, it is started again here, but only for a logged-in
        // session.
        if (loggedIn) {
            PlayTimeLimiter.getInstance(currentActivity).start();
        }
    }

    public void onPause(Activity activity) {
        currentActivity = activity;
        hideFloating(currentActivity);
        StatsAgent.onPause(currentActivity);
        // stop clears the limiter's scheduler, so the start in onResume can schedule a new task.
        PlayTimeLimiter.getInstance(currentActivity).stop();
    }

    public void onDestroy(Activity activity) {
        currentActivity = activity;
        // On destroy the current sub-account is logged out and SpeedManager releases its
        // resources.
        clearSubAccount();
        SpeedManager.getInstance(currentActivity).release();
    }

    /**
     * SDK_FLOATING is the id the user-center button is created with, and showDot notifications
     * target it.
     */
    private static final String SDK_FLOATING = "SDK_FLOATING";
    private static final String SPEED_FLOATING = "SPEED_FLOATING";
    /**
     * SPEED_POPUP is the target id for configUpdate notifications sent after each speed-config
     * response.
     */
    private static final String SPEED_POPUP = "SpeedPopup";
    /**
     * EVENT_KEY is the key this object registers under with EventDispatcher in the constructor.
     */
    private static final String EVENT_KEY = "SdkMainBegsession";
}
