// Stand-in for the game's account/game/pay servers: one account as the account server keeps it.
package standin.server;

public class StandInUser {
    public String userCode, userName, nickName, pwdHash, salt, bindPhone, birthday;
    public int realnameType = 3, oversea = 1, timeLimit, authenRequired;
    public short preventAddiction;
    public int gbao;
}
