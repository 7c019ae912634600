package com.talvetro.runningman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import cn.telrodor.pluginx.db.PluginSQLiteOpenHelper;

import com.telrodor.integration.ChammdBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The host's part under Robolectric: the phone's SIM, the game's activity, and what Android and the
 * player do after each call of the game (looper, background tasks, started activities, dialogs).
 */
public class Game {
	private static final PrintStream STDOUT = System.out;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	public final ActivityController<SkyNetPluginActivity> controller;
	public final SkyNetPluginActivity activity;

	public Game(String imsi) {
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				STDOUT.write(b);
				output.write(b);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				STDOUT.write(b, off, len);
				output.write(b, off, len);
			}
		}, true));
		ShadowLog.stream = System.out;
		sim(imsi);
		controller = Robolectric.buildActivity(SkyNetPluginActivity.class).setup();
		activity = controller.get();
		settle(null);
	}

	/** Gives the phone the SIM of imsi, or no SIM when it is empty. */
	public void sim(String imsi) {
		ShadowTelephonyManager phone = shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
		phone.setSimState(imsi.isEmpty() ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
		phone.setSubscriberId(imsi);
		phone.setNetworkCountryIso(imsi.startsWith("460") ? "cn" : "");
	}

	/** Buys item as the game does and returns what was said meanwhile. */
	public String buy(String item) {
		activity.purchaseProduct(item);
		settle(null);
		return said();
	}

	/** The last charge row: orderCode and returnCode. */
	public String lastCharge() {
		Cursor cursor = new PluginSQLiteOpenHelper(activity).getReadableDatabase()
				.rawQuery("SELECT orderCode, returnCode FROM charge ORDER BY rowid DESC LIMIT 1", null);
		String row = cursor.moveToFirst() ? cursor.getString(0) + ":" + cursor.getInt(1) : null;
		cursor.close();
		return row;
	}

	/** Changes one setting of chammd.properties as ChammdBean holds it, until the next game starts. */
	public static void chammd(String name, String value) throws ReflectiveOperationException {
		Field field = ChammdBean.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** What was printed and logged since the last look, UnitySendMessage lines among it. */
	public String said() {
		String said = output.toString();
		output.reset();
		return said;
	}

	/**
	 * Lets the main looper and background tasks run, runs the activities that the app started and hands
	 * their results back, and answers a showing dialog (yes, no, or null for none).
	 */
	public void settle(Boolean answer) {
		for (int quiet = 0; quiet < 15;) {
			boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
			if (started != null) {
				run(started.intent, started.requestCode);
				busy = true;
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (answer != null && dialog instanceof AlertDialog && dialog.isShowing()) {
				((AlertDialog) dialog).getButton(answer ? DialogInterface.BUTTON_POSITIVE
						: DialogInterface.BUTTON_NEGATIVE).performClick();
				busy = true;
			}
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** An activity of the app whose assets are gone. */
	public static class Bare extends Activity {
		@Override
		public AssetManager getAssets() {
			return Resources.getSystem().getAssets();
		}
	}

	private void run(Intent intent, int requestCode) {
		ComponentName component = intent.getComponent();
		try {
			ActivityInfo info = activity.getPackageManager().getActivityInfo(component, 0);
			String name = info.targetActivity != null ? info.targetActivity : info.name;
			Activity started = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
					.setup().get();
			if (requestCode >= 0) {
				shadowOf(activity).callOnActivityResult(requestCode, shadowOf(started).getResultCode(),
						shadowOf(started).getResultIntent());
			}
		} catch (Exception e) {
			System.out.println("not run: " + intent);
		}
	}
}
