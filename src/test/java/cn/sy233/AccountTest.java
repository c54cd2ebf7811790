/*
 * Robolectric tests for login, role upload, the user center, logout and the refusal paths. They
 * build on SdkHarness helpers and check the game callbacks recorded as strings in calls, plus the
 * requests the test server received. refusals starts from an uninitialized SDK; the other tests
 * log in first with initAndLogin.
 */
package cn.sy233;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends SdkHarness {
    @Test
    public void loginWaitsForInitThenReachesGame() {
        // Logging in as demo is expected to report sub-account 20001 named 小号一 under user uid
        // 10001.
        initAndLogin("demo", "123456");
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
        // The token is checked only for its shape: 36 characters of lowercase hex and hyphens, as
        // in a UUID.
        assertTrue(calls.get(0), calls.get(0).matches("loginSuccess 20001 小号一 [0-9a-f-]{36}"));
        // getUid returns the user uid 10001, not the sub-account id 20001 sent in loginSuccess.
        assertEquals("10001", SdkMain.getInstance().getUid(activity));
    }

    @Test
    public void roleDataIsUploaded() {
        initAndLogin("demo", "123456");
        SdkMain.getInstance().updateRoleData(activity, "1", "一区", "r1", "剑客", "12");
        // The upload is asynchronous, so the test polls the server log for one request that
        // carries both the role name and the sub-account id.
        waitFor(() -> server.received.stream().anyMatch(r -> r.contains("roleName=剑客") && r.contains("subId=20001")));
    }

    @Test
    public void userCenterListsMenuOpensItemsAndSwitchesAccount() {
        initAndLogin("demo", "123456");
        // Wait until the inform entry is stored, so the menu includes 资讯 when the dialog is built.
        waitFor(() -> DataStore.getInstance().get("inform_menuKey"));
        SdkMain.getInstance().showUserCenter(activity);
        ShadowAlertDialog center = shadowOf(dialog(activity, "UserCenterDialog"));
        assertEquals("小号一  UID:10001", center.getTitle().toString());
        // The two menuKey entries come first, then 资讯 with the new-item dot.
        assertEquals("[礼包中心, 联系客服, 资讯 ●]", String.valueOf(java.util.Arrays.asList(center.getItems())));
        center.clickOnItem(0);
        assertEquals("https://www.example.com/gift", shadowOf(activity).getNextStartedActivity().getDataString());
        idle(600);
        SdkMain.getInstance().showUserCenter(activity);
        // The positive button is 切换账号; logging in as adult afterwards should report switchAccount
        // for sub-account 20003.
        dialog(activity, "UserCenterDialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        typeLogin(activity, "adult", "654321");
        waitFor(() -> calls.contains("switchAccount 20003 大侠"));
    }

    @Test
    public void logoutTellsGameAndForgetsUser() {
        initAndLogin("demo", "123456");
        SdkMain.getInstance().logout();
        assertTrue(calls.contains("onLogout"));
        // After logout, getUid gives an empty string and the floating button is hidden.
        assertEquals("", SdkMain.getInstance().getUid(activity));
        assertFalse(floating("SDK_FLOATING").isShowing());
    }

    @Test
    public void refusals() {
        SdkMain sdk = SdkMain.getInstance();
        sdk.login(activity, loginCallback);
        // Login before init is refused with a toast and no callback.
        assertEquals("请先调用sdk init方法", ShadowToast.getTextOfLatestToast());
        sdk.init(activity, "test-key", "test");
        sdk.updateRoleData(activity, "1", "一区", "r1", "剑客", "12");
        assertEquals("角色还没登录", ShadowToast.getTextOfLatestToast());
        sdk.login(activity, loginCallback);
        // Denying the phone-state permission ends the login with loginError 506.
        CheckPermissionDialog permission = waitFor(() -> fragment(activity, "CheckPermissionDialog"));
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("[loginError 506 权限拒绝]", calls.toString());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        sdk.login(activity, loginCallback);
        // An empty password is rejected with a toast straight away. A wrong one is sent to the
        // server first, so its toast has to be waited for.
        typeLogin(activity, "demo", "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        typeLogin(activity, "demo", "wrong");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Neither rejected attempt adds a callback, so only the 506 error remains.
        assertEquals(1, calls.size());
    }
}
