/*
 * A payment dialog for the item stored as "payitem" in DataStore. It shows the item name, the
 * price divided by 100 as 元, and a coupon list that fills in when the coupon request for the
 * logged-in user returns. Tapping a row makes that coupon the only one selected. 支付 posts an order
 * with the item, the current sub-account and the chosen coupon id; the server's "paid" flag then
 * chooses PAY_SUCCESS or PAY_UNPAID, and a failed request gives PAY_FAILED. 取消 and cancelling the
 * dialog both report PAY_UNPAID.
 */
package cn.sy233;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.sy233.sdk.usercenter.model.CouponModel;
import cn.sy233.sdk.usercenter.model.GameItem;
import cn.sy233.sdk.usercenter.model.UserInfo;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The "payitem" with its price and the player's coupons (one may be chosen); 支付 places the order.
 */
public class GameChargeDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private final List<CouponModel> coupons = new ArrayList<>();
    private CouponAdapter adapter;
    private GameItem item;
    private UserInfo userInfo;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both payitem and a logged-in user must be stored before the dialog is created, since
        // both are dereferenced below.
        item = (GameItem) DataStore.getInstance().get("payitem");
        userInfo = AccountManager.getInstance(getActivity()).getUserInfo();
        // The adapter shares the coupons list, so coupons added later appear after
        // notifyDataSetChanged.
        adapter = new CouponAdapter(getActivity(), coupons, CouponAdapter.TYPE_SELECTABLE);
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < coupons.size(); i++) {
                    // Clears every other coupon, so at most one is selected; tapping row 2 of 4
                    // leaves only index 2 set to true.
                    coupons.get(i).isSelect = i == position;
                }
                adapter.notifyDataSetChanged();
            }
        });
        new HttpRequest.Builder().post()
                .url("https://api.gamesdk.example/sdk/coupon/list")
                .param("uid", userInfo.uid)
                .build()
                .enqueue(new HttpCallback() {
                    // If the coupon load fails the list stays empty, and payment still goes ahead
                    // without a coupon.
                    @Override
                    public void onFailure(int code, String errMsg) {
                    }

                    @Override
                    public void onSuccess(int code, HttpResponse httpResponse) {
                        // result is a CouponModel array because CouponModel[].class is passed as
                        // the result type.
                        coupons.addAll(Arrays.asList((CouponModel[]) httpResponse.result));
                        adapter.notifyDataSetChanged();
                    }
                }, CouponModel[].class);
        // The price is divided by 100 for display, so 3000 shows as 价格：30.00元.
        return new AlertDialog.Builder(getActivity())
                .setTitle(item.itemName)
                .setMessage(String.format("价格：%.2f元", item.price / 100f))
                .setView(listView)
                .setPositiveButton("支付", this)
                .setNegativeButton("取消", this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than 支付 is routed to onCancel, so 取消 and a cancel report the same
        // result.
        if (which != DialogInterface.BUTTON_POSITIVE) {
            onCancel(dialog);
            return;
        }
        // An empty couponId is sent when no coupon is selected; if several were marked, the last
        // one in the list would be used.
        String couponId = "";
        for (CouponModel coupon : coupons) {
            if (coupon.isSelect) {
                couponId = coupon.id;
            }
        }
        // This time the body is kept raw, and the paid flag is read from it directly.
        new HttpRequest.Builder().post()
                .url("https://api.gamesdk.example/sdk/pay/order")
                .param("uid", userInfo.uid)
                .param("subId", userInfo.getCurrentSubAccount().id)
                .param("itemCode", item.itemCode)
                .param("itemName", item.itemName)
                .param("gameOrderId", item.gameOrderId)
                .param("price", String.valueOf(item.price))
                .param("couponId", couponId)
                .build()
                .enqueueRaw(new HttpCallback() {
                    @Override
                    public void onFailure(int code, String errMsg) {
                        SdkMain.getInstance().onPayResult(Constants.PAY_FAILED, errMsg);
                    }

                    @Override
                    public void onSuccess(int code, HttpResponse httpResponse) {
                        // body 含 orderId、amount 和 paid
                        boolean paid = JsonParser.parseString(httpResponse.body).getAsJsonObject().get("paid").getAsBoolean();
                        // The whole body is passed to SdkMain as the message for both the paid and
                        // the unpaid outcome.
                        SdkMain.getInstance().onPayResult(paid ? Constants.PAY_SUCCESS : Constants.PAY_UNPAID, httpResponse.body);
                    }
                });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The framework also calls onCancel when the dialog is cancelled, for example with back,
        // so this single report covers both paths.
        SdkMain.getInstance().onPayResult(Constants.PAY_UNPAID, "取消支付");
    }
}
