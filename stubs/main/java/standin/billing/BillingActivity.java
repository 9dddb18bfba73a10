// Stand-in for the billing screen behind JoloPay.startDirectPay: every order is answered unpaid.
package standin.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pelterel.jolopay.JoloPay;
import com.pelterel.sdk.TordaRex;

/**
 * Answers each order at once, unpaid (RESULT_CANCELED) unless
 * BillingStandIn says otherwise, to JoloPay.payListener and as this activity's result, echoing the
 * order and its signature.
 */
public class BillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent req = getIntent();
        Intent answer = new Intent();
        answer.putExtra(TordaRex.PAY_RESP_ORDER, req.getStringExtra(TordaRex.PAY_REQ_ORDER));
        answer.putExtra(TordaRex.PAY_RESP_SIGN, req.getStringExtra(TordaRex.PAY_REQ_SIGN));
        int state = BillingStandIn.takeAnswerPaid() ? RESULT_OK : RESULT_CANCELED;
        Log.i("BillingStandIn", (state == RESULT_OK ? "paid " : "unpaid ") + req.getStringExtra(TordaRex.PAY_REQ_ORDER));
        if (JoloPay.payListener != null) {
            JoloPay.payListener.onPay(state, answer);
        }
        setResult(state, answer);
        finish();
    }
}
