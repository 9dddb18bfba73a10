/*
 * A minimal host activity that drives the TordaRex SDK from a column of buttons and logs every
 * result it gets back. onCreate builds the buttons, then registers the account and pay callbacks
 * through initCallBack before calling initTordaRex with GAME_CODE. Both callbacks, and any result
 * returned to onActivityResult, go through describe to become a single log line.
 */
package example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelterel.account.Jolo;
import com.pelterel.jolopay.JoloPay;
import com.pelterel.sdk.TordaRex;

/**
 * A short host "game": it does only what a game does with the SDK.
 */
public class ExampleGameActivity extends Activity {
    static final String TAG = "ExampleGame";
    public static final String GAME_CODE = "example_game";
    /**
     * Counts startPay clicks and is pre-incremented, so the first click sends "order-1" with
     * "sign-1" and every later click sends a new order id with a matching sign.
     */
    private int orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        button(buttons, "login", v -> TordaRex.login(this));
        button(buttons, "loginAuto", v -> TordaRex.loginAuto(this));
        button(buttons, "logoff", v -> TordaRex.logoff(this));
        button(buttons, "logout", v -> TordaRex.logout(this));
        button(buttons, "doVerified", v -> TordaRex.doVerified(this));
        button(buttons, "startPay", v -> TordaRex.startPay(this, "order-" + (++orderNo), "sign-" + orderNo));
        button(buttons, "releaseTordaRex", v -> TordaRex.releaseTordaRex());
        setContentView(buttons);

        TordaRex.initCallBack(new Jolo.onAccountResult() {
            @Override
            public void onAccount(int state, Intent data) {
                Log.i(TAG, "account result " + state + ": " + describe(data));
            }
        }, new JoloPay.onPayResult() {
            @Override
            public void onPay(int state, Intent data) {
                Log.i(TAG, "pay result " + state + ": " + describe(data));
            }
        });
        TordaRex.initTordaRex(this, GAME_CODE);
    }

    private void button(LinearLayout parent, String label, View.OnClickListener action) {
        Button b = new Button(this);
        b.setText(label);
        // The tag equals the label, so findViewWithTag("startPay") finds this button;
        // ExampleGameRun clicks buttons this way, without resource ids.
        b.setTag(label);
        b.setOnClickListener(action);
        parent.addView(b);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "activity result " + requestCode + "/" + resultCode + ": " + describe(data));
    }

    /**
     * Joins every extra as key=value with a space between entries and the trailing space trimmed:
     * extras a=1 and b=x give "a=1 b=x", in the Bundle's key order. A null Intent, or one without
     * extras, gives "no data".
     */
    static String describe(Intent data) {
        if (data == null || data.getExtras() == null) {
            return "no data";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : data.getExtras().keySet()) {
            sb.append(key).append('=').append(data.getExtras().get(key)).append(' ');
        }
        return sb.toString().trim();
    }
}
