/*
 * Returns a random UUID that is created on first use and kept in DataStore under "deviceUuid", so
 * later calls return the same id while the store's file remains.
 */
package cn.sy233;

import android.content.Context;

import java.util.UUID;

// 每次安装一个随机 id
public class DeviceUuid {
    public static synchronized String get(Context context) {
        String uuid = (String) DataStore.getInstance().get("deviceUuid");
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            DataStore.getInstance().put("deviceUuid", uuid);
        }
        return uuid;
    }
}
