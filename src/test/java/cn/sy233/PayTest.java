/*
 * Robolectric tests for payment. They cover an order with a coupon that reaches the game as unpaid
 * with the server's amount, the login prompt when paying before login, and how CouponAdapter draws
 * one coupon in each display type.
 */
package cn.sy233;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sy233.sdk.usercenter.model.CouponModel;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends SdkHarness {
    @Test
    public void payWithCouponReachesGameUnpaidWithServersAmount() {
        initAndLogin("demo", "123456");
        idle(600);
        // Amounts are in cents: 3000 is shown as 30.00元.
        SdkMain.getInstance().pay(activity, "o1", 3000, "gem300", "300钻石", (code, msg) -> calls.add(code + " " + msg));
        AlertDialog dialog = dialog(activity, "GameChargeDialog");
        assertEquals("300钻石 价格：30.00元", shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
        ListView coupons = (ListView) shadowOf(dialog).getView();
        // Coupons load asynchronously, so wait for both rows before selecting the first.
        waitFor(() -> coupons.getCount() == 2);
        coupons.performItemClick(null, 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String result = waitFor(() -> calls.size() > 1 ? calls.get(1) : null);
        // calls.get(0) is the login success. The pay result expects amount 2500, the server's
        // discounted price instead of 3000, with paid false and an order id of SY followed by
        // digits.
        assertTrue(result, result.matches(Constants.PAY_UNPAID + " \\{\"orderId\":\"SY\\d+\",\"amount\":2500,\"paid\":false}"));
    }

    @Test
    public void payBeforeLoginAsksToLogIn() {
        SdkMain.getInstance().init(activity, "test-key", "test");
        SdkMain.getInstance().pay(activity, "o1", 3000, "gem300", "300钻石", null);
        assertEquals("请登录游戏", ShadowToast.getTextOfLatestToast());
        assertNotNull(waitFor(() -> fragment(activity, "CheckPermissionDialog")));
    }

    @Test
    public void couponRowsShowEachDisplayType() {
        CouponModel coupon = new CouponModel();
        // 550 cents is displayed as 5, so the shown value drops the fraction.
        coupon.reduceMoney = 550;
        coupon.limitTime = "2027-06-30";
        coupon.useTime = "2026-12-01";
        String[] shown = {"5 满30元可用 2027-06-30 过期 8 8", "5 满30元可用 2026-12-01 使用 0 8",
                "5 满30元可用 2027-06-30 过期 0 8", "5 无金额限制 2027-06-30 过期 8 0"};
        for (int type = 0; type <= CouponAdapter.TYPE_SELECTABLE; type++) {
            // Only the selectable type uses a coupon with no minimum, shown as 无金额限制; the others
            // use 3000 cents, shown as 满30元可用.
            coupon.limitMoney = type == CouponAdapter.TYPE_SELECTABLE ? 0 : 3000;
            View row = new CouponAdapter(activity, Collections.singletonList(coupon), type).getView(0, null, new FrameLayout(activity));
            // Each row is checked as coupon value, limit text and date text, then the visibility
            // of the state icon and the select checkbox (0 visible, 8 gone). Type 1 shows useTime
            // with 使用, and only the selectable type shows the checkbox.
            assertEquals(shown[type], text(row, "sy233tv_coupon") + " " + text(row, "sy233tv_price_limit") + " " + text(row, "sy233tv_expire_date")
                    + " " + row.findViewById(ResourceUtil.getId(activity, "iv_state")).getVisibility()
                    + " " + row.findViewById(ResourceUtil.getId(activity, "sy233cb_select_coupon")).getVisibility());
        }
    }

    private String text(View row, String id) {
        return ((TextView) row.findViewById(ResourceUtil.getId(activity, id))).getText().toString();
    }
}
