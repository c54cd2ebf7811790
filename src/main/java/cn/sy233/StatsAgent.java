/*
 * Sends two kinds of stats events: init with duration 0, and play with the whole seconds between
 * the last onResume and onPause. resumeTime is shared static state: onResume stamps it and onPause
 * reports, then resets it to 0. A pause with no resume before it therefore sends nothing.
 */
package cn.sy233;

import android.app.Activity;
import android.os.SystemClock;

// 上报初始化和每次 resume 到 pause 的游戏时长（秒）
public class StatsAgent {
    private static long resumeTime;

    public static void onInit(Activity activity) {
        report("init", 0);
    }

    public static void onResume(Activity activity) {
        resumeTime = SystemClock.elapsedRealtime();
    }

    public static void onPause(Activity activity) {
        if (resumeTime > 0) {
            // Integer division truncates; for example, 125900 ms elapsed is reported as 125
            // seconds.
            report("play", (SystemClock.elapsedRealtime() - resumeTime) / 1000);
            resumeTime = 0;
        }
    }

    private static void report(String event, long duration) {
        new HttpRequest.Builder().post()
                .url("https://api.gamesdk.example/sdk/stats/event")
                .param("event", event)
                .param("duration", String.valueOf(duration))
                .build()
                .enqueueRaw(new HttpCallback() {
                    @Override
                    public void onFailure(int code, String errMsg) {
                    }

                    @Override
                    public void onSuccess(int code, HttpResponse httpResponse) {
                    }
                });
    }
}
