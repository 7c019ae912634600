package standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in: the payment screen of a billing SDK. It answers the request in its intent at once and
 * finishes, as a player paying or not would.
 */
public abstract class PaymentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, answer(getIntent()));
		finish();
	}

	protected abstract Intent answer(Intent request);
}
