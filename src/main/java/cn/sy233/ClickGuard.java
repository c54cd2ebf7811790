/*
 * Throttles clicks through one static timestamp that every caller shares.
 */
package cn.sy233;

import android.os.SystemClock;

// 距上次有效点击不足500ms的点击无效
public class ClickGuard {
    private static final long INTERVAL = 500;
    /**
     * Starting at -INTERVAL lets the first click pass even when elapsedRealtime is still near
     * zero.
     */
    private static long lastClick = -INTERVAL;

    public static synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < INTERVAL) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
