/*
 * Robolectric tests for the play-time limit. A saved record already at the minor cap stops play at
 * the first check, a verified adult gets no timer, and GameTimeSave uses different caps for guests
 * and minors.
 */
package cn.sy233;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.sy233.sdk.usercenter.model.GameTimeSave;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTimeLimiterTest extends SdkHarness {
    @Test
    public void minorAtTheLimitIsStoppedAtTheFirstTick() {
        DataStore.init(activity);
        GameTimeSave save = new GameTimeSave();
        // The record for uid 10001 starts now with playTime at the cap, so play should be blocked
        // right after login.
        save.startTime = System.currentTimeMillis();
        save.playTime = Constants.MINOR_PLAY_MINUTES;
        DataStore.getInstance().put("10001", save);
        initAndLogin("demo", "123456");
        AlertDialog dialog = dialog(activity, "游戏限制");
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The message depends on the hour: from 9 to 21 it says today's time is used up, otherwise
        // it names the allowed 9:00-22:00 window.
        assertEquals(hour > 8 && hour < 22 ? "您今日的游戏时间已用完，请明天再来" : "未成年人仅可在每日9:00-22:00进行游戏，当前时段无法游戏",
                shadowOf(dialog).getMessage().toString());
        // The dialog cannot be cancelled; pressing its positive button finishes the activity.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.isFinishing());
    }

    @Test
    public void verifiedAdultGetsNoTimer() throws Exception {
        initAndLogin("adult", "654321");
        // A verified adult gets no scheduler, which is checked by reading the private field
        // through reflection.
        assertNull(field(PlayTimeLimiter.class, "scheduler").get(PlayTimeLimiter.getInstance(null)));
    }

    @Test
    public void guestAndMinorLimits() {
        GameTimeSave save = new GameTimeSave();
        for (int minutes : new int[]{59, 60, 89, 90}) {
            save.playTime = minutes;
            save.isGuest = true;
            // The boundary pairs 59/60 and 89/90 show that guests stop at 60 minutes and minors at
            // 90, and reaching the cap exactly already blocks.
            assertEquals(minutes >= 60, save.isDisable());
            save.isGuest = false;
            assertEquals(minutes >= 90, save.isDisable());
        }
    }
}
