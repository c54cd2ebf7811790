/*
 * A Robolectric test that plays the demo game against a local SdkServer loaded from a JSON stub,
 * pointing the SDK at it through the sy233.server system property. It drives ExampleActivity
 * through the bulletin, the phone permission, login, role upload, payment with a coupon, the user
 * center, the speed floating button and logout. After each step, screen() calls idle(1500) and
 * prints only the dialogs, toasts and floating-button states that are new since the last print,
 * tracked by two counters. Account and password come from system properties and default to demo
 * and 123456. The run prints what happens and makes no assertions.
 */
package cn.sy233.example;

import static cn.sy233.SdkHarness.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sy233.CheckPermissionDialog;
import cn.sy233.FloatingView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

// 启动示例：像玩家一样玩一局并打印屏幕内容
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    private ExampleActivity game;
    private int dialogsSeen, toastsSeen;

    @Test
    public void playSession() throws Exception {
        SdkServer server = new SdkServer("stubs/server-data.json");
        // Set before the activity is built, so the SDK can read it from the first request on.
        System.setProperty("sy233.server", server.url());
        String account = System.getProperty("account", "demo"), password = System.getProperty("password", "123456");
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        game = controller.get();
        screen("启动游戏");
        click(dialog(game, "BulletinDialog"));
        tap("登录");
        CheckPermissionDialog permission = waitFor(() -> fragment(game, "CheckPermissionDialog"));
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The grant is recorded on the application shadow so later permission checks pass, and the
        // fragment's result callback is called directly with request code 1, the code
        // CheckPermissionDialog requests with.
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        screen("[player] 系统询问电话权限，点允许");
        typeLogin(game, account, password);
        screen("[player] 输入账号 " + account + " 和密码，点登录");
        tap("上报角色");
        tap("支付");
        // Clicking position 0 marks the first coupon as selected before 支付 is pressed; if no
        // coupons have loaded, the click selects nothing.
        AlertDialog charge = dialog(game, "GameChargeDialog");
        ((ListView) shadowOf(charge).getView()).performItemClick(null, 0, 0);
        System.out.println("[player] 选第一张优惠券");
        click(charge);
        tap("用户中心");
        click(dialog(game, "UserCenterDialog"));
        typeLogin(game, account, password);
        screen("[player] 输入账号 " + account + " 和密码，点登录");
        // The speed button is found by its tag, which is the key FloatingView stores with setTag.
        game.findViewById(android.R.id.content).findViewWithTag("SPEED_FLOATING").performClick();
        screen("[player] 点加速悬浮按钮");
        PopupWindow popup = shadowOf(game.getApplication()).getLatestPopupWindow();
        // The popup is only driven when one is showing; its second child is taken as the 2x
        // choice.
        if (popup != null && popup.isShowing()) {
            System.out.println(texts(popup.getContentView(), new StringBuilder("  弹窗:")) + "\n[player] 选 2x");
            ((ViewGroup) popup.getContentView()).getChildAt(1).performClick();
        }
        tap("注销");
        // Pausing, stopping and destroying the activity runs the SDK's onPause and onDestroy hooks
        // before the server is stopped.
        controller.pause().stop().destroy();
        screen("[player] 退出游戏");
        server.stop();
    }

    private void tap(String text) {
        System.out.println("[player] 点 " + text);
        // The button column is the content view's first child because ExampleActivity sets it as
        // content before the SDK adds any floating views.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Every child whose text matches is clicked, not just the first one.
            if (((TextView) buttons.getChildAt(i)).getText().toString().equals(text)) {
                buttons.getChildAt(i).performClick();
            }
        }
        screen("");
    }

    private void click(AlertDialog dialog) {
        System.out.println("[player] 点 " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        screen("");
    }

    // 等待片刻，打印这一步后新出现的对话框、提示和悬浮按钮
    private void screen(String step) {
        System.out.print(step.isEmpty() ? "" : step + "\n");
        idle(1500);
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // dialogsSeen is an index into the shown-dialog list, so each dialog is printed once, in
        // the order it was shown.
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            System.out.println(texts(dialogs.get(dialogsSeen).getWindow().getDecorView(), new StringBuilder("  对话框:")));
        }
        // Only the newest toast is printed, so two toasts in one step appear as one line; the
        // counter then jumps to the current total.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  提示: " + ShadowToast.getTextOfLatestToast());
        }
        // Both keys are looked up at every step; a view that is missing prints 隐藏 and no dot.
        for (String key : new String[]{"SDK_FLOATING", "SPEED_FLOATING"}) {
            FloatingView button = game.findViewById(android.R.id.content).findViewWithTag(key);
            // Child 1 is the red dot that FloatingView adds after its image.
            System.out.println("  悬浮按钮 " + key + (button != null && button.isShowing() ? ": 显示" : ": 隐藏")
                    + (button != null && button.getChildAt(1).getVisibility() == View.VISIBLE ? "，有红点" : ""));
        }
    }

    /**
     * Appends the text of a view and its descendants. Each adapter row starts a new "-" line, and
     * each non-empty TextView adds its text in brackets, except EditText, whose contents are left
     * out. Views that are not VISIBLE are skipped together with their children. AdapterView
     * children are not walked, because their rows are rebuilt from the adapter with getView, and
     * walking them too would print each row twice.
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                texts(list.getAdapter().getView(i, null, list), out.append("\n    -"));
            }
        } else if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        for (int i = 0; view instanceof ViewGroup && !(view instanceof AdapterView) && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
