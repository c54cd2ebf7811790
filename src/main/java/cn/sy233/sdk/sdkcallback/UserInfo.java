/*
 * Immutable account snapshot for the game; every field is final and set once by the constructor.
 */
package cn.sy233.sdk.sdkcallback;

// 回调给游戏的账号信息，uid 为小号 id
public class UserInfo {
    public final String uid, usericon, nickname, token, birthday, other;
    public final boolean isAuth, resumeGame;
    public final int age;

    /**
     * Argument order differs from field order: isAuth comes after token, birthday after isAuth,
     * and age last.
     */
    public UserInfo(String uid, String usericon, String nickname, String token, boolean isAuth, String birthday,
                    boolean resumeGame, String other, int age) {
        this.uid = uid;
        this.usericon = usericon;
        this.nickname = nickname;
        this.token = token;
        this.isAuth = isAuth;
        this.birthday = birthday;
        this.resumeGame = resumeGame;
        this.other = other;
        this.age = age;
    }
}
