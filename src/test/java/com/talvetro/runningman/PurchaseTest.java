package com.talvetro.runningman;

import static com.talvetro.runningman.AppTest.CMCC;
import static com.talvetro.runningman.AppTest.TELECOM;
import static com.talvetro.runningman.AppTest.UNICOM;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.wxpay.UnifiedOrderServer;
import com.telrodor.billing.TelrodorService;
import com.telrodor.sdk.cmgame.CMGame;
import com.telrodor.sdk.dnpay.DnPay;
import com.telrodor.sdk.egame.Egame;
import com.telrodor.sdk.jr.JR;
import com.telrodor.sdk.lyhtgh.Lyhtgh;
import com.telrodor.sdk.mm.MM;
import com.telrodor.sdk.smilegame.SG;
import com.telrodor.sdk.wechat.WeChat;
import com.telrodor.sdk.wechat.WeChatRegister;
import com.telrodor.sdk.womusic.WoMusic;
import com.telrodor.sdk.woplus.WoPlus;
import com.telrodor.sdk.woplussms.WoPlusSMS;
import com.telrodor.sdk.wostore.WoStore;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.URL;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import standin.Billing;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	@After
	public void unpaid() {
		Billing.setPaid(false);
	}

	/**
	 * Buys item unpaid (OnPurchasedFail and a charge row that matches unpaidCharge), then paid.
	 */
	private static Game pays(String imsi, String item, String unpaidCharge, boolean paidSucceeds) {
		Game game = new Game(imsi);
		String said = game.buy(item);
		assertTrue(said, said.contains("OnPurchasedFail, " + item + ")"));
		assertTrue(game.lastCharge(), game.lastCharge().matches(unpaidCharge));
		Billing.setPaid(true);
		said = game.buy(item);
		assertEquals(said, paidSucceeds, said.contains("OnPurchasedSuccess, " + item + ")"));
		assertEquals(said, !paidSucceeds, said.contains("OnPurchasedFail"));
		return game;
	}

	@Test
	public void mm() {
		pays(CMCC, "001", "30000883000101:2", true);
	}

	@Test
	public void cmgame() {
		pays(CMCC, "002", "001:2", true);
	}

	@Test
	public void jrAlsoFollowsTheActivitysResumeAndPause() {
		Game game = pays(CMCC, "003", "jr003:2", true);
		game.controller.pause();
		assertTrue(game.said().contains("I/PaymentLib: onPause"));
		game.controller.resume();
		assertTrue(game.said().contains("I/PaymentLib: onResume"));
	}

	@Test
	public void sgAndTheSmsBroadcastRoutedToIt() {
		Game game = new Game(CMCC);
		game.activity.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		game.settle(null);
		assertFalse(game.said().contains("SmsReceiver"));
		game = pays(CMCC, "004", "SG004:2", true);
		game.activity.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		game.settle(null);
		assertTrue(game.said().contains("I/SmsReceiver: onReceive android.provider.Telephony.SMS_RECEIVED"));
	}

	@Test
	public void dnpay() {
		pays(CMCC, "005", "dn005:0", true);
	}

	@Test
	public void wechatThroughItsPayServerAndItsRefreshBroadcast() throws Exception {
		Properties settings = new Properties();
		settings.load(RuntimeEnvironment.getApplication().getAssets().open("WeChatPaycode.properties"));
		HttpServer server = null;
		try {
			server = UnifiedOrderServer.start(new URL(settings.getProperty("apiHost")).getPort());
		} catch (BindException e) {
			// the stand-in started for RunningManStart is already there
		}
		try {
			pays(CMCC, "006", "wx\\w{30}:2", true);
		} finally {
			if (server != null) {
				server.stop(0);
			}
		}
		Game game = new Game(CMCC);
		game.activity.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		game.settle(null);
		assertTrue(game.said().contains("registerApp wx0000000000000001"));
		String charge = game.lastCharge();
		((IWXAPIEventHandler) WeChat.getInstance().getWxHandlerInstance()).onResp(new BaseResp() {
			@Override
			public int getType() {
				return 1; // not a pay response
			}
		});
		game.settle(null);
		assertEquals(charge, game.lastCharge());
		assertFalse(game.said().contains("OnPurchased"));
	}

	@Test
	public void wostore() {
		pays(UNICOM, "001", "908221400101:2", true);
	}

	@Test
	public void womusic() {
		pays(UNICOM, "002", "wm002:2", true);
	}

	@Test
	public void woplusRefusesAPaidAnswerWithoutTheServersSignature() {
		assertEquals("wo003:2", pays(UNICOM, "003", "wo003:0", false).lastCharge());
	}

	@Test
	public void woplussms() {
		pays(UNICOM, "004", "wosms004:0", true);
	}

	@Test
	public void egame() {
		pays(TELECOM, "001", "TOOL1:2", true);
	}

	@Test
	public void lyhtgh() {
		pays(TELECOM, "002", "200:2", true);
	}

	@Test
	public void eachSdkReportsAPaycodeMissingFromItsFile() throws Exception {
		String[] sdks = { "MM", "Cmgame", "WoStore", "WoMusic", "Egame", "Lyhtgh", "WoPlus", "WoPlusSMS", "DnPay",
				"JR", "SG", "WeChat" };
		Game game = new Game(CMCC);
		FileWriter overlay = new FileWriter(new File(game.activity.getFilesDir(), "paycode.properties"));
		for (int i = 0; i < sdks.length; i++) {
			overlay.write("CMCC_9" + (10 + i) + "=" + sdks[i] + "\n");
		}
		overlay.close();
		for (int i = 0; i < sdks.length; i++) {
			reportsAPaycodeFailure(game, sdks[i], "9" + (10 + i));
		}
		// a paycode file that can't be read is reported too; WeChat reads its own in GetPrepayIdTask
		Activity bare = Robolectric.buildActivity(Game.Bare.class).get();
		Class<?>[] classes = { MM.class, CMGame.class, WoStore.class, WoMusic.class, Egame.class, Lyhtgh.class,
				WoPlus.class, WoPlusSMS.class, DnPay.class, JR.class, SG.class };
		for (int i = 0; i < classes.length; i++) {
			Object sdk = classes[i].getMethod("getInstance").invoke(null);
			for (Field field : classes[i].getDeclaredFields()) {
				if (field.getName().equals("context") || field.getName().equals("activity")) {
					field.setAccessible(true);
					field.set(sdk, bare);
				}
			}
			reportsAPaycodeFailure(game, sdks[i], "9" + (10 + i));
		}
	}

	/** Buys item through sdk and checks that the game hears the SDK's paycode error. */
	private static void reportsAPaycodeFailure(Game game, String sdk, String item) {
		String said = game.buy(item);
		String error = sdk.equals("SG") ? "获取目的地址和指令失败." : "获取计费编码失败.";
		assertTrue(sdk + ": " + said, said.contains("telrodorCallback: 2--" + item + "----" + error));
		assertTrue(said, said.contains("OnPurchasedFail, " + item + ")"));
	}

	@Test
	public void exitAsksThePlayerToLeaveOrStay() throws Exception {
		Game game = new Game(CMCC);
		game.said();
		assertTrue(game.activity.showExit());
		game.settle(true);
		assertTrue(game.said().contains("OnFinish, 0)"));
		assertTrue(game.activity.showExit());
		game.settle(false);
		assertTrue(game.said().contains("OnFinish, 1)"));
		Game.chammd("showExit", "0");
		assertFalse(game.activity.showExit());
	}

	@Test
	public void destroyStopsSgUnregistersWeChatAndRecordsTheLogout() {
		Game game = new Game(CMCC);
		int weChatReceivers = weChatReceivers();
		game.said();
		game.controller.pause().stop().destroy();
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(TelrodorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(weChatReceivers - 1, weChatReceivers());
		assertTrue(game.said().contains("loginout: logout=0"));
	}

	private static int weChatReceivers() {
		int count = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			count += wrapper.broadcastReceiver instanceof WeChatRegister ? 1 : 0;
		}
		return count;
	}
}
