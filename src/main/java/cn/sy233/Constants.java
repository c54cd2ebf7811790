/*
 * Shared play-time limits, and the result codes that GameChargeDialog passes to
 * SdkMain.onPayResult.
 */
package cn.sy233;

public class Constants {
    // 未成年人游戏时长的统计周期（天），游客为15天
    public static final int RESET_DAYS = 1;
    // 统计周期内可玩的分钟数
    public static final int GUEST_PLAY_MINUTES = 60;
    public static final int MINOR_PLAY_MINUTES = 90;

    // 支付结果
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_UNPAID = 1;
    public static final int PAY_FAILED = 2;
}
