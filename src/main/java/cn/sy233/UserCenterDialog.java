/*
 * Builds the user-center AlertDialog. The title shows the current sub-account nickname and the
 * user uid, and the list comes from onNotifyMenu. An item click opens that item's url with
 * ACTION_VIEW, and the positive button starts login again to switch accounts. items and adapter
 * are shared with onNotifyMenu, which rebuilds both from DataStore, and the dialog registers
 * itself with EventDispatcher under UserCenterDialog after the first fill.
 */
package cn.sy233;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.widget.ArrayAdapter;

import cn.sy233.sdk.usercenter.model.MenuItem;
import cn.sy233.sdk.usercenter.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The player, the menu ("menuKey" then 资讯, new ones marked) and 切换账号; onNotifyMenu refreshes.
 */
public class UserCenterDialog extends DialogFragment {
    private final List<MenuItem> items = new ArrayList<>();
    private ArrayAdapter<CharSequence> adapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        UserInfo userInfo = AccountManager.getInstance(activity).getUserInfo();
        // A null sub-account leaves the nickname blank, giving a title such as "  UID:10001".
        UserInfo.SubAccount account = userInfo.getCurrentSubAccount();
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        // The adapter must exist before this first fill, because onNotifyMenu clears it.
        onNotifyMenu(true, false);
        EventDispatcher.getInstance().register("UserCenterDialog", this);
        return new AlertDialog.Builder(activity)
                .setTitle((account != null ? account.nickname : "") + "  UID:" + userInfo.uid)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes items, and this matches the list rows because onNotifyMenu
                        // rebuilds items and adapter together in the same order.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(which).url)));
                    }
                })
                .setPositiveButton("切换账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AccountManager.getInstance(activity).startLogin(activity, false, true);
                    }
                })
                .create();
    }

    @SuppressWarnings("unchecked")
    public void onNotifyMenu(Boolean update, Boolean showDot) {
        // Clearing first stops a repeat refresh from duplicating entries.
        items.clear();
        List<MenuItem> menu = (List<MenuItem>) DataStore.getInstance().get("menuKey");
        if (menu != null) {
            items.addAll(menu);
        }
        // The inform entry, when present, is appended after the menu list, so it always appears
        // last.
        MenuItem inform = (MenuItem) DataStore.getInstance().get("inform_menuKey");
        if (inform != null) {
            items.add(inform);
        }
        adapter.clear();
        for (MenuItem item : items) {
            // New items get a red dot after the title, so 资讯 shows as "资讯 ●"; other titles are
            // added as plain text.
            adapter.add(item.isnew ? Html.fromHtml(item.title + " <font color='#FF3B30'>●</font>") : item.title);
        }
    }
}
