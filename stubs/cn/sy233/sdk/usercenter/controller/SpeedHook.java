package cn.sy233.sdk.usercenter.controller;

/**
 * Stand-in for the Java face of the native speed-hook library, which can't be had here: it keeps
 * what it was told.
 */
public class SpeedHook {
    public static String hookSo, hookFunction;
    public static boolean enabled;
    public static int speed = 1;

    public static synchronized void hook(String so, String function, boolean enable, int newSpeed) {
        hookSo = so;
        hookFunction = function;
        enabled = enable;
        speed = newSpeed;
        System.out.println("[speed] " + function + "@" + so + (enable ? " x" + newSpeed : " off"));
    }
}
