// Stand-in for the game's account/game/pay servers: a refused request, answered as a BaseResp with its code.
package standin.server;

public class Refusal extends RuntimeException {
    public final int code;

    public Refusal(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
