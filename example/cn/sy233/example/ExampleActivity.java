/*
 * A demo game screen. onCreate builds a vertical column of buttons, and each button calls one
 * SdkMain method. The activity itself is the login and pay callback, and it prints every result to
 * standard output. onResume, onPause and onDestroy are forwarded to SdkMain with this activity.
 */
package cn.sy233.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.sy233.SdkMain;
import cn.sy233.sdk.sdkcallback.ILoginCallback;
import cn.sy233.sdk.sdkcallback.IPayResultCallback;
import cn.sy233.sdk.sdkcallback.UserInfo;

// 示例游戏：调用 SDK 的按钮，打印收到的回调
public class ExampleActivity extends Activity implements ILoginCallback, IPayResultCallback {
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkMain sdk = SdkMain.getInstance();
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        button("登录", v -> sdk.login(this, this));
        button("上报角色", v -> sdk.updateRoleData(this, "1", "一区 云海", "r1001", "剑客", "12"));
        // Appending the current millisecond time gives each tap its own game order id; 3000 is
        // passed as the amount argument.
        button("支付", v -> sdk.pay(this, "game-order-" + System.currentTimeMillis(), 3000, "gem300", "300钻石", this));
        button("用户中心", v -> sdk.showUserCenter(this));
        button("注销", v -> sdk.logout());
        // The column becomes content before attach and init run, so it stays the content view's
        // first child when the SDK later adds its own views there.
        setContentView(layout);
        sdk.attach(this);
        sdk.init(this, "demo-game-key", "official");
    }

    /**
     * Adds one button to layout, so it may only run after onCreate has created layout.
     */
    private void button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkMain.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        // In onPause and onDestroy the SDK hook runs before the superclass call; in onResume it
        // runs after it.
        SdkMain.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        SdkMain.getInstance().onDestroy(this);
        super.onDestroy();
    }

    public void loginSuccess(UserInfo user) {
        System.out.println("[game] loginSuccess uid=" + user.uid + " nickname=" + user.nickname + " token=" + user.token + " age=" + user.age);
    }

    public void loginError(int code, String msg) {
        System.out.println("[game] loginError " + code + " " + msg);
    }

    public void onLogout() {
        System.out.println("[game] onLogout");
    }

    public void switchAccount(UserInfo user) {
        System.out.println("[game] switchAccount uid=" + user.uid + " nickname=" + user.nickname);
    }

    public void payResult(int code, String msg) {
        System.out.println("[game] payResult " + code + " " + msg);
    }
}
