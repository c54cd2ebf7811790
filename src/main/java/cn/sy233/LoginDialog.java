/*
 * A login form fragment whose layout and views are looked up by name through ResourceUtil. The
 * login button first checks that both fields are filled, then calls AccountManager.login. On
 * success the form dismisses itself before passing the user to the callback given to its
 * constructor. On error it only shows the server's message as a toast and stays open.
 */
package cn.sy233;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import cn.sy233.sdk.usercenter.model.UserInfo;

// 账号密码登录；失败时提示并保留对话框
public class LoginDialog extends DialogFragment {
    private final AccountManager.AccountCallback callback;

    /**
     * cancelable decides whether back presses and outside touches may close the form.
     */
    public LoginDialog(AccountManager.AccountCallback callback, boolean cancelable) {
        this.callback = callback;
        setCancelable(cancelable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();
        getDialog().setTitle("账号登录");
        View view = inflater.inflate(ResourceUtil.getLayout(activity, "sy233dialog_login"), container, false);
        final EditText account = view.findViewById(ResourceUtil.getId(activity, "sy233et_account"));
        final EditText password = view.findViewById(ResourceUtil.getId(activity, "sy233et_password"));
        view.findViewById(ResourceUtil.getId(activity, "sy233btn_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account name is trimmed, but the password is used exactly as typed, so
                // spaces in it count.
                String name = account.getText().toString().trim();
                String pwd = password.getText().toString();
                if (name.isEmpty() || pwd.isEmpty()) {
                    Toast.makeText(activity, "请输入账号和密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                AccountManager.getInstance(activity).login(name, pwd, new AccountManager.AccountCallback() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // The form closes before the caller hears of the success.
                        dismiss();
                        callback.onSuccess(userInfo);
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                        Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        return view;
    }
}
