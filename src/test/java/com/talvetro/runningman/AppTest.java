package com.talvetro.runningman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import cn.telrodor.pluginx.controller.PluginController;
import cn.telrodor.pluginx.db.PluginSQLiteOpenHelper;
import cn.telrodor.pluginx.utils.PluginUtils;

import com.calrivia.demo.util.SDcardUtil;
import com.calrivia.demo.util.Tools;
import com.telrodor.sdk.main.Pay;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	static final String CMCC = "460001234567890";
	static final String UNICOM = "460011234567890";
	static final String TELECOM = "460031234567890";
	static final String TELECOM_LTE = "460111234567890";

	@Test
	public void startsTheAppAndTheGameWithALoginRecord() {
		Game game = new Game(CMCC);
		assertTrue(RuntimeEnvironment.getApplication() instanceof SDKApplication);
		assertEquals("start com.talvetro.runningman", ShadowLog.getLogsForTag("PayApplication").get(0).msg);
		String said = game.said();
		assertTrue(said, said.contains("loginout: logout=0, imsi=" + CMCC
				+ ", appid=300008830001, channel=000000000000, jarId=-1"));
		assertTrue(said, said.contains("初始化结构：初始化成功"));
		assertTrue(said, said.contains("regist WeChatReceiver"));
	}

	@Test
	public void routesByTheSimsOperatorThroughThePaycodeFileFilesDirFirst() throws Exception {
		Game game = new Game(CMCC);
		assertTrue(game.buy("002").contains("购买道具：[001] 失败！"));
		assertTrue(game.buy("777").contains("E/telrodor_MM: 获取计费编码失败."));
		game.sim(UNICOM);
		assertTrue(game.buy("001").contains("charge: orderId="));
		assertEquals("908221400101:2", game.lastCharge());
		game.sim(TELECOM);
		game.buy("001");
		assertEquals("TOOL1:2", game.lastCharge());
		game.sim(TELECOM_LTE);
		game.buy("002");
		assertEquals("200:2", game.lastCharge());

		FileWriter overlay = new FileWriter(new File(game.activity.getFilesDir(), "paycode.properties"));
		overlay.write("TELECOM_001=JR\n");
		overlay.close();
		assertTrue(game.buy("001").contains("E/telrodor_JR: 获取计费编码失败."));
	}

	@Test
	public void fallsBackToTheOperatorsDefaultWhenTheCurrentSdkIsOff() throws Exception {
		Game game = new Game(UNICOM);
		Game.chammd("initMM", "0");
		assertTrue(game.buy("777").contains("E/telrodor_WoStore: 获取计费编码失败."));
		Game.chammd("defaultUNICOM", "-1");
		String said = game.buy("777");
		assertTrue(said, said.contains("获取计费SDK失败.") && said.contains("OnPurchasedFail, 777)"));
	}

	@Test
	public void refusesAPurchaseWithoutSimOrInitialisedSdkOrId() throws Exception {
		Game game = new Game(CMCC);
		Game.chammd("initCmgame", "0");
		assertTrue(game.buy("002").contains("计费SDK：1未初始化."));
		game.sim("");
		String said = game.buy("001");
		assertTrue(said, said.contains("获取手机运营商失败.") && said.contains("OnPurchasedFail, 001)"));
		said = game.buy(null);
		assertTrue(said, said.contains("purchaseProduct idStr = null") && !said.contains("UnitySendMessage"));
		game.sim(CMCC);
		Pay.init(Robolectric.buildActivity(Game.Bare.class).get(), game.activity.new MyPayCallback());
		said = game.buy("001");
		assertTrue(said, said.contains("计费SDK：0未初始化.") && said.contains("OnPurchasedFail, 001)"));
	}

	@Test
	public void recordsChargesAndThePluginJarOfALogin() {
		Game game = new Game(CMCC);
		game.buy("001");
		assertEquals("30000883000101:2", game.lastCharge());
		ContentValues jar = new ContentValues();
		jar.put("name", "pluginx.jar");
		new PluginSQLiteOpenHelper(game.activity).getWritableDatabase().insert("jar", null, jar);
		PluginController.loginout(1);
		assertTrue(game.said().contains("loginout: logout=1, imsi=" + CMCC + ", appid=300008830001"
				+ ", channel=000000000000, jarId=1"));
	}

	@Test
	public void answersTheGamesQuestionsAboutThePhone() {
		Game game = new Game(CMCC);
		assertEquals(BaseActivity.SIM_TYPE_CMCC, game.activity.getSimCardType());
		assertTrue(game.activity.getUserLocation());
		game.sim(UNICOM);
		assertEquals(BaseActivity.SIM_TYPE_UNICOM, game.activity.getSimCardType());
		game.sim("460011234600023"); // China Mobile's 46000 only in the later digits
		assertEquals(BaseActivity.SIM_TYPE_UNICOM, game.activity.getSimCardType());
		game.sim(TELECOM);
		assertEquals(BaseActivity.SIM_TYPE_TELECOM, game.activity.getSimCardType());
		game.sim(TELECOM_LTE);
		assertEquals(BaseActivity.SIM_TYPE_TELECOM, game.activity.getSimCardType());
		game.sim("");
		assertEquals(BaseActivity.SIM_TYPE_UNKNOWN, game.activity.getSimCardType());
		assertFalse(game.activity.getUserLocation());
		assertEquals("zhiyifu", game.activity.getChannelId());
		assertTrue(game.activity.getGameGlobalConfig().startsWith("{\"gameName\":\"RunningMan\""));
	}

	@Test
	public void answersTheGamesCalls() {
		Game game = new Game(CMCC);
		game.said();
		game.activity.TestCall("hi");
		game.activity.showRedeemView();
		game.activity.getPredictPayment();
		String said = game.said();
		assertTrue(said, said.contains("OnTestCall, hi_haha)") && said.contains("OnRedeemFail, 0)")
				&& said.contains("OnGetPredictPaymentSuccess, 1)"));
		assertFalse(game.activity.IsSdkInitializeCompleted());
		game.activity.initSkyNetSDK("qq", "wx", "RunningMan", true);
		assertTrue(game.activity.IsSdkInitializeCompleted());
		game.activity.CallPhoneNum("10086");
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
	}

	@Test
	public void utilitiesReadStorageStateAndOrientation() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(SDcardUtil.isSDMounted());
		assertTrue(SDcardUtil.isSDAvailable());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertFalse(SDcardUtil.isSDMounted());
		assertFalse(SDcardUtil.isSDAvailable());
		RuntimeEnvironment.setQualifiers("land");
		assertFalse(Tools.isPortrait(RuntimeEnvironment.getApplication()));
		RuntimeEnvironment.setQualifiers("port");
		assertTrue(Tools.isPortrait(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void pluginUtilsCallsSdksByNameAndReadsTheirXml() throws Exception {
		ClassLoader loader = getClass().getClassLoader();
		assertEquals(42, PluginUtils.invokeStaticMethod(loader, "java.lang.Integer", "parseInt",
				new Class<?>[] { String.class }, new Object[] { "42" }));
		assertNull(PluginUtils.invokeStaticMethod(loader, "no.such.Sdk", "init", null, null));
		assertNull(PluginUtils.invokeMethod(loader, "java.lang.String", "length", null, null, null));
		assertEquals("3003965630", PluginUtils.getChannel(
				new ByteArrayInputStream("<data>\n<channel>\n3003965630\n</channel>\n</data>".getBytes())));
		assertEquals("", PluginUtils.getProperties("USR-TB-CID", "<charge><USR-TB-CHID>1</USR-TB-CHID></charge>"));
	}
}
