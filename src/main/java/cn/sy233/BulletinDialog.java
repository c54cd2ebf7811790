/*
 * Shows a bulletin that newInstance places in the fragment's arguments. onCreateDialog reads the
 * bulletin back, counts the showing and saves it to DataStore, then builds an alert with its
 * title, content and a single 知道了 button.
 */
package cn.sy233;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import cn.sy233.sdk.usercenter.model.BulletinModel;

/**
 * The game's bulletin. Each showing adds one to its showCount and stores it as "data1".
 */
public class BulletinDialog extends DialogFragment {
    public static BulletinDialog newInstance(BulletinModel model) {
        BulletinDialog dialog = new BulletinDialog();
        Bundle args = new Bundle();
        args.putSerializable("bulletin", model);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BulletinModel model = (BulletinModel) getArguments().getSerializable("bulletin");
        // This runs on every onCreateDialog call, so a dialog that is created again counts again.
        model.showCount++;
        DataStore.getInstance().put("data1", model);
        // The null listener on the positive button means it only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(model.title)
                .setMessage(model.content)
                .setPositiveButton("知道了", null)
                .create();
    }
}
