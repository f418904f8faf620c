// Stand-in for the Instamojo payment SDK: no payment service is reached; every payment answers unpaid.
package instamojo.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * As the SDK does, start() hands the payment to the payment service, whose answer comes back as
 * the broadcast "ai.devsupport.instamojo" that this receiver (registered by the app) turns into a
 * listener call: code 0 with "response" is paid, anything else is a failure with "reason".
 */
public class InstamojoPay extends BroadcastReceiver {

    public static final String ACTION = "ai.devsupport.instamojo";

    /** The payment service. It answers every payment unpaid; only a test may put another here. */
    public interface Gateway {
        Intent answer(JSONObject pay);
    }

    public static final Gateway UNPAID = new Gateway() {
        @Override
        public Intent answer(JSONObject pay) {
            return new Intent().putExtra("code", 4).putExtra("reason", "Payment not completed");
        }
    };

    public static Gateway gateway = UNPAID;

    private InstapayListener listener;

    public void start(Activity activity, JSONObject pay, InstapayListener listener) {
        this.listener = listener;
        Intent answer = gateway.answer(pay);
        answer.setAction(ACTION);
        activity.sendBroadcast(answer);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        InstapayListener l = listener;
        listener = null;
        int code = intent.getIntExtra("code", 4);
        if (code == 0) {
            l.onSuccess(intent.getStringExtra("response"));
        } else {
            l.onFailure(code, intent.getStringExtra("reason"));
        }
    }
}
