/*
 * Keeps one shared instance that forwards hook requests to SpeedHook and remembers a config given
 * through setConfig. release uses that config to call the hook with enable false and speed 1.
 */
package cn.sy233.sdk.usercenter.controller;

import android.content.Context;

import cn.sy233.sdk.usercenter.model.SpeedModel;

// 把加速 hook 交给 native 加速库（SpeedHook）
public class SpeedManager {
    private static SpeedManager instance;
    private SpeedModel config;

    /**
     * The context is not used; every caller gets the same instance.
     */
    public static synchronized SpeedManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpeedManager();
        }
        return instance;
    }

    public void setConfig(SpeedModel config) {
        this.config = config;
    }

    public void hook(String hookSo, String hookFunction, boolean enable, int speed) {
        SpeedHook.hook(hookSo, hookFunction, enable, speed);
    }

    // 恢复原速
    public void release() {
        // Without an earlier setConfig, release does nothing.
        if (config != null) {
            SpeedHook.hook(config.hookSo, config.hookFunction, false, 1);
        }
    }
}
