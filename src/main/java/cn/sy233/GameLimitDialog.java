/*
 * A blocking anti-addiction alert whose message is chosen from MESSAGES by the int type in its
 * arguments. Its only button, 退出游戏, finishes the hosting activity. dismissed records whether
 * onDismiss has run, so callers can tell when the notice has left the screen.
 */
package cn.sy233;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Anti-addiction notice, type 1 to 3 as in MESSAGES; not cancelable, its button ends the game.
 */
public class GameLimitDialog extends DialogFragment {
    /**
     * Index 0 is an empty placeholder so that types 1 to 3 index the array directly; any other
     * type throws ArrayIndexOutOfBoundsException when the dialog is built.
     */
    private static final String[] MESSAGES = {"",
            "未成年人仅可在每日9:00-22:00进行游戏，当前时段无法游戏",
            "您今日的游戏时间已用完，请明天再来",
            "游客体验时间已用完，请完成实名认证后继续游戏"};
    private boolean dismissed;

    public static GameLimitDialog newInstance(int type) {
        GameLimitDialog dialog = new GameLimitDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        dialog.setArguments(args);
        // setCancelable(false) on a DialogFragment stops back presses and outside touches from
        // closing it.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        return new AlertDialog.Builder(activity)
                .setTitle("防沉迷提示")
                .setMessage(MESSAGES[getArguments().getInt("type")])
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dismissed = true;
        super.onDismiss(dialog);
    }

    public boolean isDismissed() {
        return dismissed;
    }
}
