/*
 * Robolectric tests for SDK init, in six areas: how often the bulletin is shown and the init stats
 * event; the speed button under different SpeedModel windows; a hidden speed button when the
 * server sends no speed config; how the floating buttons, play-time scheduler and speed hook
 * follow the lifecycle; and DataStore persistence across re-init. SdkHarness helpers find dialogs,
 * fragments and floating views by name.
 */
package cn.sy233;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.sy233.sdk.usercenter.controller.SpeedHook;
import cn.sy233.sdk.usercenter.model.BulletinModel;
import cn.sy233.sdk.usercenter.model.SpeedModel;

import com.google.gson.JsonElement;

import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends SdkHarness {
    @Test
    public void initShowsNewBulletinAtMostTwiceAndTellsStats() {
        // Seed a record for another newsId with a high count. The server's bulletin is still
        // expected to show, so that count does not carry over.
        DataStore.init(activity);
        BulletinModel seen = new BulletinModel();
        seen.newsId = "older";
        seen.showCount = 5;
        DataStore.getInstance().put("data1", seen);
        for (int i = 1; i <= 3; i++) {
            SdkMain.getInstance().init(activity, "test-key", "test");
            idle(800);
            BulletinDialog bulletin = fragment(activity, "BulletinDialog");
            // A dialog is expected after the first and second init (i = 1 and 2) and none after
            // the third.
            assertEquals(i < 3, bulletin != null);
            if (bulletin != null) {
                bulletin.dismiss();
            }
        }
        // The init stats event must carry the appKey passed to init.
        assertTrue(server.received.stream().anyMatch(r -> r.contains("event=init") && r.contains("appKey=test-key")));
    }

    @Test
    public void speedWindowsDecideWhetherTheButtonHooksTheChosenSpeed() {
        SdkMain.getInstance().init(activity, "test-key", "test");
        waitFor(() -> floating("SPEED_FLOATING") != null && floating("SPEED_FLOATING").isShowing());
        FloatingView button = floating("SPEED_FLOATING");
        SpeedModel config = new SpeedModel();
        config.isEnable = true;
        config.hookSo = "libtest.so";
        config.hookFunction = "clock_gettime";
        // The window runs from an hour ago to an hour ahead, so the click falls inside it and the
        // toast names the window. Near midnight the window wraps, and isDisable handles that.
        config.disableTimes = Collections.singletonList(window(-60, 60));
        DataStore.getInstance().put("speedConfig", config);
        button.performClick();
        assertEquals(config.getDisableTime(config.disableTimes.get(0)) + "时段禁止加速", ShadowToast.getTextOfLatestToast());
        // With isEnable off, the button reports that speed-up is unavailable instead of naming the
        // window.
        config.isEnable = false;
        button.performClick();
        assertEquals("加速不可用", ShadowToast.getTextOfLatestToast());
        config.isEnable = true;
        config.disableTimes = null;
        button.performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ((ViewGroup) popup.getContentView()).getChildAt(2).performClick();
        assertEquals("clock_gettime 3 true", SpeedHook.hookFunction + " " + SpeedHook.speed + " " + SpeedHook.enabled);
        // A window starting an hour from now does not contain the current time.
        config.disableTimes = Collections.singletonList(window(60, 120));
        assertNull(config.isDisable());
        config.disableTimes.get(0).start = "22:00";
        config.disableTimes.get(0).end = "08:00";
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The wrapping 22:00-08:00 window contains now exactly when the hour is 22 or later, or
        // before 8.
        assertEquals(hour >= 22 || hour < 8, config.isDisable() != null);
        assertEquals("22:00-08:00", config.getDisableTime(config.disableTimes.get(0)));
    }

    @Test
    public void aNullSpeedConfigLeavesTheSpeedButtonHidden() {
        JsonElement speed = server.data.get("speed");
        // The speed entry is set to JSON null for this test and restored in finally, so later
        // tests see the original value.
        server.data.add("speed", null);
        try {
            SdkMain.getInstance().init(activity, "test-key", "test");
            idle(800);
            assertNull(floating("SPEED_FLOATING"));
        } finally {
            server.data.add("speed", speed);
        }
    }

    @Test
    public void newsCheckDotsButtonsThatFollowTheLifecycle() throws Exception {
        initAndLogin("demo", "123456");
        // Wait for the news dot (child 1 of the SDK floating view) to show and for the speed
        // button to appear.
        waitFor(() -> floating("SDK_FLOATING").getChildAt(1).getVisibility() == View.VISIBLE && floating("SPEED_FLOATING").isShowing());
        SdkMain.getInstance().onPause(activity);
        // onPause hides both floating views and drops the play-time scheduler; onResume brings all
        // three back.
        assertFalse(floating("SDK_FLOATING").isShowing() || floating("SPEED_FLOATING").isShowing());
        assertNull(field(PlayTimeLimiter.class, "scheduler").get(PlayTimeLimiter.getInstance(null)));
        SdkMain.getInstance().onResume(activity);
        assertTrue(floating("SDK_FLOATING").isShowing() && floating("SPEED_FLOATING").isShowing());
        assertNotNull(field(PlayTimeLimiter.class, "scheduler").get(PlayTimeLimiter.getInstance(null)));
        // A 4x hook is set so the reset is visible: after onDestroy the same function shows speed
        // 1 and disabled, and the sub-account is cleared.
        SpeedHook.hook("libgame.so", "gettimeofday", true, 4);
        SdkMain.getInstance().onDestroy(activity);
        assertNull(AccountManager.getInstance(activity).getUserInfo().getCurrentSubAccount());
        assertEquals("gettimeofday 1 false", SpeedHook.hookFunction + " " + SpeedHook.speed + " " + SpeedHook.enabled);
    }

    @Test
    public void dataStoreValuesOutlastARestart() {
        DataStore.init(activity);
        DataStore.getInstance().put("k", "v");
        // A value survives a reload, and putting null makes get return null after the next reload.
        DataStore.init(activity);
        assertEquals("v", DataStore.getInstance().get("k"));
        DataStore.getInstance().put("k", null);
        DataStore.init(activity);
        assertNull(DataStore.getInstance().get("k"));
    }

    // 从现在起 from 到 to 分钟的时段
    private static SpeedModel.DisableTime window(int from, int to) {
        SpeedModel.DisableTime time = new SpeedModel.DisableTime();
        // %tR formats as HH:mm, for example 14:35, which matches SpeedModel's parser; an offset
        // can cross midnight.
        time.start = String.format("%tR", System.currentTimeMillis() + from * 60000L);
        time.end = String.format("%tR", System.currentTimeMillis() + to * 60000L);
        return time;
    }
}
