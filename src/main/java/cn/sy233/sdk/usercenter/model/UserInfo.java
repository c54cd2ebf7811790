/*
 * Serializable server user record that holds the account's sub-accounts and the one in use.
 * SubAccount carries role fields that setRoleData sets together.
 */
package cn.sy233.sdk.usercenter.model;

import java.io.Serializable;
import java.util.List;

// 服务器返回的用户及其小号，currentSubAccount 为当前小号
public class UserInfo implements Serializable {
    public String uid, usericon, birthday, other;
    public boolean isAuth, isAuthModal, resumeGame;
    public int age;
    public List<SubAccount> subAccounts;
    public SubAccount currentSubAccount;

    public SubAccount getCurrentSubAccount() {
        return currentSubAccount;
    }

    // 未实名或未满18岁都按未成年处理
    public boolean isChildren() {
        // Example: isAuth true with age 17, or isAuth false at any age, counts as a child; only a
        // verified age of 18 or more does not.
        return !(isAuth && age >= 18);
    }

    public static class SubAccount implements Serializable {
        public String id, nickname, token;
        public String serverId, serverName, roleId, roleName, roleLevel;

        public void setRoleData(String serverId, String serverName, String roleId, String roleName, String roleLevel) {
            this.serverId = serverId;
            this.serverName = serverName;
            this.roleId = roleId;
            this.roleName = roleName;
            this.roleLevel = roleLevel;
        }
    }
}
