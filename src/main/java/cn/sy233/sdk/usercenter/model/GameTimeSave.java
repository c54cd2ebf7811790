/*
 * Serializable per-uid play-time record; isDisable compares the minutes played against the guest
 * cap or the minor cap.
 */
package cn.sy233.sdk.usercenter.model;

import cn.sy233.Constants;

import java.io.Serializable;

// 某 uid 自 startTime 起的游戏分钟数
public class GameTimeSave implements Serializable {
    public String uid;
    public boolean isGuest;
    public long startTime;
    public int playTime;

    // 游客和未成年人的时长上限不同
    public boolean isDisable() {
        // A playTime equal to the cap already counts as used up.
        return playTime >= (isGuest ? Constants.GUEST_PLAY_MINUTES : Constants.MINOR_PLAY_MINUTES);
    }
}
