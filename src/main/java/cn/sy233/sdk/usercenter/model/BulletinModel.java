/*
 * Serializable bulletin record; newsId starts empty instead of null.
 */
package cn.sy233.sdk.usercenter.model;

import java.io.Serializable;

public class BulletinModel implements Serializable {
    public String newsId = "";
    public String title, content;
    // 本公告已显示的次数
    public int showCount;
}
