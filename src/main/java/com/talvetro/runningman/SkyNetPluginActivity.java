/*
 * Activity exposing tracking calls for logins, currency, items, experience, rounds, roles and
 * social sharing, plus local notification calls, each taking its values as strings or a map. Every
 * method body is empty, so calls return at once and no argument is read. Nothing is shared between
 * them and no call order is required.
 */
package com.talvetro.runningman;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import java.util.LinkedHashMap;

import org.json.JSONException;

/**
 * Tells lint the class relies on Gingerbread-level APIs.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class SkyNetPluginActivity extends BaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires Activity subclasses to call super.onCreate, or the framework throws at
		// launch.
		super.onCreate(savedInstanceState);
	}
	
	public void TrackOnLogin(final String userId) {

	}

	public void TrackonLogout(final String userId) {

	}

	public void TrackCustomEventFlow(String actionId, String eventKey, String eventValue) {

	}

	/**
	 * 复杂事件
	 */
	public void TrackMutableFlow(LinkedHashMap<String, Object> map) {

	}

	/**
	 * 复杂事件
	 */
	public void TrackMutableFlowNew(final String value) throws JSONException {

	}

	public void TrackMoneyFlow(String iReason, String iAddOrReduce,
			String iMoneyType, String iRestMoney, String iMoney,
			String iSubReason, String PlayerLevel) {

	}

	public void TrackItemFlow(String iItemType, String iItemId,
			String iItemCount, String iItemTotalCount, String iReason,
			String iSubReason, String iAddOrReduce) {

	}

	public void TrackItemMoneyFlow(String iGoodsType, String iGoodsId,
			String iGoodsCount, String iGoodsCostMoney,
			String PlayerLevel, String iMoneyType) {

	}

	public void TrackPlayerExpFlow(String iExp, String beforeLevel,
			String afterLevel, String consuming, String iReason,
			String iSubReason) {

	}

	/**
	 * This and the next two methods are static, so they can be called without an activity
	 * instance.
	 */
	public static void TracksnsFlow(String iShareType, String iAwardType,
			String iAwardTotalCount, String iAwardCount) {

	}

	public static void TrackRoundFlow(String iRoundId, String iRoundType,
			String iRoundVal, String iRoundTime, String iRoundRet,
			String iRank, String iScore) {

	}

	public static void TrackRoleFlow(String iRoleId, String iRoleName,
			String iRoleType, String iRoleSex, String iRole,
			String operationType) {

	}

	/**
	 * Date and time values arrive as strings, and none of them are parsed.
	 */
	public void XGAddLocalNotification(String id, String content,
			String date, String btime, String etime) {

	}

	public void XGClearLocalNotification() {

	}
	

}
