/*
 * Serializable coupon with amounts in cents; isSelect holds the selection state.
 */
package cn.sy233.sdk.usercenter.model;

import java.io.Serializable;

// 金额单位为分
public class CouponModel implements Serializable {
    public String id, couponName, couponDesc, limitTime, useTime;
    public int reduceMoney, limitMoney;
    public boolean isSelect;
}
