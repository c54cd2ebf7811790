/*
 * Renders a list of coupon models as rows of an Android list, with one display mode fixed for the
 * whole adapter when it is constructed. getView inflates a row layout only when no recycled view
 * is offered, attaches a CouponViewHolder to it through the view tag, and hands the coupon at that
 * position to the holder's bind. The holder finds its child views by resource name through
 * ResourceUtil. bind fills in the amount, limit text, title and description, then styles the row
 * for the adapter's mode: used, expired or enabled. The selectable mode adds a checkbox on top of
 * the enabled style.
 */
package cn.sy233;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sy233.sdk.usercenter.model.CouponModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private Context context;
    private List<CouponModel> coupons;
    /**
     * These four display modes arrive as showType and are read in bind to choose the background,
     * the state icon and the date text.
     */
    public static final int TYPE_ENABLED = 0;
    public static final int TYPE_USED = 1;
    public static final int TYPE_EXPIRED = 2;
    public static final int TYPE_SELECTABLE = 3;
    /**
     * The mode is set once in the constructor and applies to every row, so a single adapter never
     * mixes row styles.
     */
    private int type = TYPE_ENABLED;

    private TaskQueue executor;

    public CouponAdapter(Context context, List<CouponModel> couponList, int showType) {
        this.context = context;
        this.coupons = couponList;
        this.type = showType;
        executor = TaskQueue.create(1, TaskQueue.Order.LIFO);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing on size().
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // Recycled views already carry a holder in their tag. Only fresh inflation builds one, so
        // the findViewById lookups run once per row view rather than once per bind.
        if (convertView == null) {
            convertView = View.inflate(context, ResourceUtil.getLayout(context, "sy233item_coupon"), null);
            convertView.setTag(new CouponViewHolder(convertView));
        }


        CouponViewHolder holder = (CouponViewHolder) convertView.getTag();
        // bind sets the amount, limit, title, description and checked state each time, so a
        // recycled row does not keep the previous coupon's values.
        holder.bind(coupons.get(position));
        return convertView;
    }

    public String formatDate(long timeStamp) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date(timeStamp));
    }


    /**
     * The class is non-static so it can use the adapter's context for resource lookups and the
     * adapter's mode inside bind.
     */
    public class CouponViewHolder {
        public View root;
        // 左侧标识样式
        public View leftLayout, divider;
        // 优惠券金额、图标、差多少元可用
        public TextView couponValueText, cashText, priceLimitText;
        // 优惠券标题、标签、过期时间、游戏限制
        public TextView typeText, titleText, expireDateText, gameLimitText;
        // 选中/未选中框
        public CheckBox selectCheckBox;
        //状态图标
        public ImageView stateIcon;

        public CouponViewHolder(View view) {
            root = view;
            // Ids are resolved from resource names at runtime through ResourceUtil, not through
            // fixed constants.
            leftLayout = view.findViewById(ResourceUtil.getId(context, "sy233ll_coupon"));
            divider = view.findViewById(ResourceUtil.getId(context, "sy233line"));
            couponValueText = view.findViewById(ResourceUtil.getId(context, "sy233tv_coupon"));
            cashText = view.findViewById(ResourceUtil.getId(context, "sy233tv_cash"));
            priceLimitText = view.findViewById(ResourceUtil.getId(context, "sy233tv_price_limit"));

            typeText = view.findViewById(ResourceUtil.getId(context, "sy233tv_type"));
            titleText = view.findViewById(ResourceUtil.getId(context, "sy233tv_title"));
            expireDateText = view.findViewById(ResourceUtil.getId(context, "sy233tv_expire_date"));
            gameLimitText = view.findViewById(ResourceUtil.getId(context, "sy233tv_game_limit"));
            selectCheckBox = view.findViewById(ResourceUtil.getId(context, "sy233cb_select_coupon"));
            stateIcon = view.findViewById(ResourceUtil.getId(context, "iv_state"));
        }

        public void bind(CouponModel model) {
            cashText.setVisibility(View.VISIBLE);
            // Both amounts are divided by 100 before display. For example, limitMoney 5000 makes
            // the limit line read 满50元可用 (usable from 50), while a limit of zero or less shows
            // 无金额限制 (no amount limit).
            couponValueText.setText(model.reduceMoney / 100 + "");
            typeText.setText("现金券");
            if (model.limitMoney > 0) {
                priceLimitText.setText(String.format("满%1$d元可用", model.limitMoney / 100));
            } else {
                priceLimitText.setText("无金额限制");
            }

            // Used and expired rows get the disabled left background, a disabled type tag and a
            // visible state icon. Enabled rows hide the icon and use the normal styles.
            switch (type) {
                case TYPE_USED:
                    leftLayout.setBackgroundDrawable(context.getResources().getDrawable(ResourceUtil.getImageId(context, "sy233coupon_left_disable")));
                    stateIcon.setImageResource(ResourceUtil.getImageId(context, "sy233used_tip"));
                    stateIcon.setVisibility(View.VISIBLE);
                    typeText.setBackgroundDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "sy233coupon_type_disable")));
                    //使用时间
                    expireDateText.setText(model.useTime + " 使用");
                    break;
                case TYPE_EXPIRED:
                    leftLayout.setBackgroundDrawable(context.getResources().getDrawable(ResourceUtil.getImageId(context, "sy233coupon_left_disable")));
                    stateIcon.setImageResource(ResourceUtil.getImageId(context, "sy233expiredate"));
                    stateIcon.setVisibility(View.VISIBLE);
                    typeText.setBackgroundDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "sy233coupon_type_disable")));
                    //过期时间
                    expireDateText.setText(model.limitTime + " 过期");
                    break;
                // Only this mode makes the checkbox visible. Because every row shares one mode,
                // recycled rows never need it hidden again.
                case TYPE_SELECTABLE:
                    selectCheckBox.setVisibility(View.VISIBLE);
                    //去除break直接执行case TYPE_ENABLED中的内容，避免代码重复
                case TYPE_ENABLED:
                    leftLayout.setBackgroundDrawable(context.getResources().getDrawable(ResourceUtil.getImageId(context, "sy233coupon_left_enable")));
                    stateIcon.setVisibility(View.GONE);
                    typeText.setBackgroundDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "sy233coupon_type")));
                    //过期时间
                    expireDateText.setText(model.limitTime + " 过期");
                    break;
                // An unknown mode leaves the background, the icon and the expiry text as the
                // inflated or recycled row already had them.
                default:
                    break;
            }
            titleText.setText("            " + model.couponName);
            // 游戏限制
            gameLimitText.setText(model.couponDesc);
            // 是否选中优惠券
            selectCheckBox.setChecked(model.isSelect);
        }


    }
}
