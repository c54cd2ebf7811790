/*
 * Serializable speed-up config: whether speed-up is on, which native library and function to hook,
 * and daily windows when it is blocked. isDisable converts the current time and each window to
 * minutes of the day, then returns the first window that contains now.
 */
package cn.sy233.sdk.usercenter.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

// 加速配置；disableTimes 为每日禁止加速时段（HH:mm），结束早于开始即跨零点
public class SpeedModel implements Serializable {
    public boolean isEnable;
    public String hookSo, hookFunction;
    public List<DisableTime> disableTimes;

    // 返回当前所在的禁用时段，不在禁用时段返回null
    public DisableTime isDisable() {
        if (disableTimes == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        // Example: 14:35 becomes 14 * 60 + 35 = 875.
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        for (DisableTime time : disableTimes) {
            int start = minutes(time.start), end = minutes(time.end);
            // Start is inclusive and end is exclusive. When start > end the window wraps midnight:
            // 22:00-08:00 is 1320 to 480, so 23:10 (1390) and 07:59 (479) match but 08:00 (480)
            // does not. A window whose start equals its end matches nothing.
            if (start <= end ? now >= start && now < end : now >= start || now < end) {
                return time;
            }
        }
        return null;
    }

    public String getDisableTime(DisableTime disableTime) {
        return disableTime.start + "-" + disableTime.end;
    }

    private static int minutes(String time) {
        // Expects H:mm or HH:mm; a string without a colon, or with parts that are not numbers,
        // throws.
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    public static class DisableTime implements Serializable {
        public String start, end;
    }
}
