package cn.sy233;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.sy233.sdk.sdkcallback.ILoginCallback;
import cn.sy233.sdk.sdkcallback.UserInfo;
import cn.sy233.sdk.usercenter.controller.SpeedManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Supplier;

import org.junit.Before;
import org.robolectric.Robolectric;

import sdkserver.SdkServer;

public class SdkHarness {
    protected static SdkServer server;
    protected Activity activity;
    protected final List<String> calls = new CopyOnWriteArrayList<>();
    protected final ILoginCallback loginCallback = new ILoginCallback() {
        public void loginSuccess(UserInfo user) {
            calls.add("loginSuccess " + user.uid + " " + user.nickname + " " + user.token);
        }

        public void loginError(int code, String msg) {
            calls.add("loginError " + code + " " + msg);
        }

        public void onLogout() {
            calls.add("onLogout");
        }

        public void switchAccount(UserInfo user) {
            calls.add("switchAccount " + user.uid + " " + user.nickname);
        }
    };

    @Before
    public void setUpSdk() throws Exception {
        if (server == null) {
            server = new SdkServer("stubs/server-data.json");
        }
        System.setProperty("sy233.server", server.url());
        if (field(PlayTimeLimiter.class, "instance").get(null) != null) {
            PlayTimeLimiter.getInstance(null).stop();
        }
        for (Class<?> type : new Class<?>[]{PlayTimeLimiter.class, SdkMain.class, EventDispatcher.class, SpeedManager.class}) {
            field(type, "instance").set(null, null);
        }
        field(ClickGuard.class, "lastClick").set(null, -500L);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static <T> T waitFor(Supplier<T> condition) {
        for (int i = 0; i < 200; i++) {
            idle(50);
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
        }
        throw new AssertionError("timed out");
    }

    public static void idle(int millis) {
        for (int i = 0; i < millis / 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(30_000_000);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T fragment(Activity activity, String tag) {
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    public static AlertDialog dialog(Activity activity, String tag) {
        return waitFor(() -> fragment(activity, tag) == null ? null : (AlertDialog) ((DialogFragment) fragment(activity, tag)).getDialog());
    }

    public static void typeLogin(Activity activity, String account, String password) {
        View view = waitFor(() -> {
            LoginDialog dialog = fragment(activity, "LoginDialog");
            return dialog == null || dialog.isRemoving() ? null : dialog.getView();
        });
        ((EditText) view.findViewById(ResourceUtil.getId(activity, "sy233et_account"))).setText(account);
        ((EditText) view.findViewById(ResourceUtil.getId(activity, "sy233et_password"))).setText(password);
        view.findViewById(ResourceUtil.getId(activity, "sy233btn_login")).performClick();
    }

    protected void initAndLogin(String account, String password) {
        SdkMain.getInstance().init(activity, "test-key", "test");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SdkMain.getInstance().login(activity, loginCallback);
        typeLogin(activity, account, password);
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("loginSuccess")));
    }

    protected FloatingView floating(String key) {
        return (FloatingView) activity.findViewById(android.R.id.content).findViewWithTag(key);
    }
}
