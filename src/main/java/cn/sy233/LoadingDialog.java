/*
 * Builds a ProgressDialog with the given message, without showing it; back presses and outside
 * touches cannot dismiss it.
 */
package cn.sy233;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public class LoadingDialog {
    public static Dialog create(Activity activity, String text) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(text);
        dialog.setCancelable(false);
        return dialog;
    }
}
