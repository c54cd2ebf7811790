/*
 * Serializable purchase item; for example, price 3000 means 30.00 yuan.
 */
package cn.sy233.sdk.usercenter.model;

import java.io.Serializable;

// price 单位为分
public class GameItem implements Serializable {
    public String itemCode, itemName, gameOrderId;
    public int price;
}
