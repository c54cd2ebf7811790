/*
 * Enforces play-time limits for accounts that the account manager reports as minors, as a
 * process-wide singleton tied to the first Activity it receives. start schedules a one-minute
 * repeating task on a single background thread. Every thirtieth tick, starting with the first, the
 * task asks the server whether the user's time is limited. When it is and the hour is 9 through
 * 21, limited is set, and each later tick adds one to the play time saved in DataStore under the
 * uid; a limit dialog appears once the saved record reports it is disabled. Outside those hours a
 * different dialog is shown. stop shuts the task down so that start can schedule it again.
 */
package cn.sy233;

import android.app.Activity;

import cn.sy233.sdk.usercenter.model.GameTimeSave;
import cn.sy233.sdk.usercenter.model.UserInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayTimeLimiter {
    private static PlayTimeLimiter instance;
    private Activity activity;
    private UserInfo userInfo;
    /**
     * This field is volatile so the scheduler thread sees the values written from the response
     * callback.
     */
    private volatile boolean limited;
    private ScheduledExecutorService scheduler;
    /**
     * The dialog is kept so that a new limit dialog is created only when none is open, meaning it
     * is null or already dismissed.
     */
    GameLimitDialog limitDialog;


    /**
     * The Activity argument is used only when the instance is first created. Later calls return
     * the same object, still bound to that first Activity.
     */
    public static synchronized PlayTimeLimiter getInstance(Activity activity) {
        if (instance == null) {
            synchronized (PlayTimeLimiter.class) {
                if (instance == null) {
                    instance = new PlayTimeLimiter(activity);
                }
            }
        }
        return instance;
    }

    private PlayTimeLimiter(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        // userInfo is refreshed on every start. enforceTimeLimit later reads it for the uid and
        // the guest status.
        userInfo = AccountManager.getInstance(activity).getUserInfo();
        if (!userInfo.isChildren()) {
            SdkLog.debug("已实名，并满18岁，不用开启防沉迷");
            return;
        }
        // A live scheduler means the task is already running. stop clears this field so that a
        // later start can reschedule.
        if (scheduler != null) {
            SdkLog.debug("定时任务正在执行...");
            return;
        }
        SdkLog.debug("创建定时任务");
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // 每分钟执行一次，每30分钟向服务器查询一次限制
        scheduler.scheduleAtFixedRate(new Runnable() {
            // Ticks 0, 30, 60 and so on query the server, and only the very first query asks for
            // immediate enforcement. For example, tick 0 calls queryPlayTimeLimit(true) and tick
            // 30 calls queryPlayTimeLimit(false).
            private int tick = 0;

            @Override
            public void run() {
                if ((tick % 30) == 0) {
                    queryPlayTimeLimit(tick == 0);
                }
                tick++;
                // Once limited is set, each one-minute tick counts one unit of play time.
                if (limited) {
                    enforceTimeLimit();
                }
            }
        }, 0, 1, TimeUnit.MINUTES);
    }

    public void stop() {
        SdkLog.debug("停止定时任务");
        if (scheduler != null && !scheduler.isShutdown()) {
            scheduler.shutdown();
            scheduler = null;
        }
    }

    private void queryPlayTimeLimit(final boolean enforceNow) {
        // Any pending request with the same tag is cancelled first, so only one limit query is
        // outstanding at a time.
        RequestManager.getInstance().cancel("https://api.gamesdk.example/sdk/user3rd/getRealNamePar");
        final UserInfo tempUserInfo = AccountManager.getInstance(activity).getUserInfo();
        if (tempUserInfo != null) {
            new HttpRequest.Builder()
                    .post()
                    .url("https://api.gamesdk.example/sdk/user3rd/getRealNamePar")
                    .tag("https://api.gamesdk.example/sdk/user3rd/getRealNamePar")
                    .param("uid", tempUserInfo.uid)
                    .build().enqueueRaw(new HttpCallback() {
                @Override
                public void onFailure(int code, String errMsg) {
                }

                @Override
                public void onSuccess(int code, HttpResponse httpResponse) {
                    try {
                        JSONObject jsonObject = new JSONObject(httpResponse.body);
                        boolean limit = jsonObject.optBoolean("bUserTime");

                        // Limits apply only when the user has isAuthModal set and the server
                        // reports bUserTime as true. Otherwise limited is cleared and counting
                        // stops.
                        if (tempUserInfo.isAuthModal && limit) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(new Date());
                            int hour = calendar.get(Calendar.HOUR_OF_DAY);
                            // Hours 9 through 21 start minute counting, and with enforceNow the
                            // current minute is counted from this callback instead of at the next
                            // tick. Hours 22 through 8 show dialog type 1 at once, with at most
                            // one dialog open.
                            if (22 > hour && hour > 8) {
                                limited = true;
                                if (enforceNow) {
                                    enforceTimeLimit();
                                }
                            } else if (limitDialog == null || limitDialog.isDismissed()) {
                                limitDialog = GameLimitDialog.newInstance(1);
                                limitDialog.show(activity.getFragmentManager(), "游戏限制");
                            }
                        } else {
                            limited = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * A missing record starts a new one at the current time without adding to playTime. An
     * existing record gains one unit per call.
     */
    private void enforceTimeLimit() {
        DataStore dataStore = DataStore.getInstance();
        GameTimeSave timeSave = (GameTimeSave) dataStore.get(userInfo.uid);
        if (timeSave == null) {
            timeSave = new GameTimeSave();
            timeSave.isGuest = !userInfo.isAuth;
            timeSave.startTime = System.currentTimeMillis();
            timeSave.uid = userInfo.uid;
        } else {
            timeSave.isGuest = !userInfo.isAuth;
            timeSave.playTime += 1;

            // 超过统计周期后重新计时
            long thisTime = System.currentTimeMillis();
            // Elapsed minutes since startTime are compared with the period in days times 1440. A
            // guest's period is 15 days, so past 21600 minutes the count and start time reset and
            // any open limit dialog is dismissed.
            long duration = (thisTime - timeSave.startTime) / 1000 / 60;
            int limit = timeSave.isGuest ? 15 : Constants.RESET_DAYS;
            if (duration > (limit * 24 * 60)) {
                timeSave.playTime = 0;
                timeSave.startTime = System.currentTimeMillis();
                if (limitDialog != null) {
                    limitDialog.dismiss();
                }
            }
        }
        // When the record's isDisable reports true, guests get dialog type 3 and authenticated
        // users get type 2, unless a dialog is already open.
        if (timeSave.isDisable()) {
            if (limitDialog == null || limitDialog.isDismissed()) {
                limitDialog = GameLimitDialog.newInstance(timeSave.isGuest ? 3 : 2);
                limitDialog.show(activity.getFragmentManager(), "游戏限制");
            }
        }
        // The record is saved back on every call, so the count survives between ticks and is kept
        // separately for each uid.
        dataStore.put(userInfo.uid, timeSave);
    }

}
