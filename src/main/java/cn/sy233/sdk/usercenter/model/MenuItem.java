/*
 * Serializable user-center menu entry set through one all-fields constructor. UserCenterDialog
 * shows its title, opens its url and marks entries flagged isnew.
 */
package cn.sy233.sdk.usercenter.model;

import java.io.Serializable;

public class MenuItem implements Serializable {
    public String title, url, icon, param;
    public boolean isWeb, isnew;
    public int type, sort;

    /**
     * Parameter order is not field order: isWeb comes third, before icon, and isnew comes last.
     */
    public MenuItem(String title, String url, boolean isWeb, String icon, String param, int type, int sort, boolean isnew) {
        this.title = title;
        this.url = url;
        this.isWeb = isWeb;
        this.icon = icon;
        this.param = param;
        this.type = type;
        this.sort = sort;
        this.isnew = isnew;
    }
}
