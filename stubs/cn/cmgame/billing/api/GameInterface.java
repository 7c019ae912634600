package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import standin.Billing;

/**
 * Stand-in for China Mobile's game-billing SDK (CMGame): bills nothing and answers each billing
 * unpaid (2) unless standin.Billing is set to pay (1); its exit UI is a dialog with two buttons.
 */
public class GameInterface {
	private static boolean initialized;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
		initialized = true;
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		if (!initialized) {
			callback.onResult(2, billingIndex, "未初始化");
		} else if (Billing.isPaid()) {
			callback.onResult(1, billingIndex, "购买道具：[" + billingIndex + "] 成功！");
		} else {
			callback.onResult(2, billingIndex, "购买道具：[" + billingIndex + "] 失败！");
		}
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setMessage("确认退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}
}
