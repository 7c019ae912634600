/*
 * Bridges a Unity game to native Android services: it is the activity Unity runs in, and Unity
 * calls its public methods and gets replies through sendUnityMessage. onCreate starts analytics,
 * the plugin controller and the Pay SDK, and creates the main-thread Handler that every SDK
 * callback and UI action is posted through. A purchase stores the product id in the shared
 * purchaseCallback, asks Pay to charge, and later MyPayCallback turns the result code into a
 * success or failure message carrying that id. Other helpers read the SIM operator, the network
 * country, the channel meta-data and asset text for the game.
 */
package com.talvetro.runningman;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.sdk.main.Pay;
import com.telrodor.sdk.main.TelroDorCallback;
import com.telrodor.sdk.main.TelrodorExitCallback;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.InputStream;
import java.lang.reflect.Method;

@SuppressLint("NewApi")
public class BaseActivity extends UnityPlayerActivity {
	private static final String tag = "[BaseActivity]";
	private Context mContext;
	/**
	 * Defaults used by skyNetLog until initSkyNetSDK replaces them with the values passed in from
	 * the game.
	 */
	String m_gameName = "RunningMan";
	boolean m_isDebug;

	/**
	 * Set in onCreate and used by every posting method and callback, so none of them may run
	 * before onCreate.
	 */
	protected Handler mainThreadHandler = null;
	/**
	 * Set to true only by initSkyNetSDK; nothing here resets it.
	 */
	boolean m_isSdkInitializeCompleted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(tag, "onCreate");
		super.onCreate(savedInstanceState);
		mContext = this;
		// The no-argument Handler binds to the looper of the thread running onCreate, the UI
		// thread, so posted work runs there rather than on SDK or Unity threads.
		mainThreadHandler = new Handler();
		UMGameAgent.setDebugMode(true);

		UMGameAgent.init(this);
		
		//启动SDK
		PluginController.getInstance(this.getApplicationContext());
		
		PluginController.loginout(0);
	
		// Registers MyPayCallback, so every later payment result arrives through it.
		Pay.init(this, new MyPayCallback());   //第二个参数为MyCallback对象。
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands each activity result to the Pay SDK, which uses it to finish payment flows it
		// started.
		Pay.smilegameActivityResult(requestCode, resultCode, data);
	}
	
	public boolean IsSdkInitializeCompleted() {
		return m_isSdkInitializeCompleted;
	}

	public void XinGeStart() {
		
	}

	/**
	 * Calls the method named by name on the Unity GameObject "SkyNetSDKController", passing
	 * sdkIdData as its single string argument.
	 */
	public static void sendUnityMessage(String name, String sdkIdData) {
		UnityPlayer.UnitySendMessage("SkyNetSDKController", name, sdkIdData);
	}

	/**
	 * Only stores the debug flag and game name and raises the completed flag; the keys are only
	 * logged, and the wechat key is never used.
	 */
	public void initSkyNetSDK(String QQAppKey, String wechatAppKey,
			String gameName, boolean isDebug) {
		// the secret is not written to the log
		Log.e(gameName, "key :" + QQAppKey + " secret :***");
		m_isDebug = isDebug;
		m_gameName = gameName;
		m_isSdkInitializeCompleted = true;
		skyNetLog("initSkyNetSDK() called!");
	}

	/**
	 * sdkIdData carries the id of the product being bought, so the outcome callbacks can report
	 * which product they belong to.
	 */
	public abstract class PurchaseCallback {
		public abstract void onPurchaseSucceeded();

		public abstract void onPurchaseFailed(String error);
		
		public String sdkIdData;
	}

	/**
	 * When this returns true the SDK shows its own exit screen, and the game's choice later
	 * arrives in MyExitCallback.
	 */
	public boolean showExit() {
		boolean usePayExitUI = Pay.telrodorExit(new MyExitCallback()); //接入信天翁支付时请不要在外层提供退出游戏的提示界面。
		Log.w(tag, "showExit usePayExitUI = " + usePayExitUI); 
		//usePayExitUI为true，SDK直接使用信天翁退出游戏界面，false不使用。
		return usePayExitUI;
	}
	
	class MyExitCallback implements TelrodorExitCallback{
		@Override
		public void telrodorExitCallback(final boolean isExit) {
            Log.w(tag, "MyExitCallback telrodorExitCallback isExit = " + isExit);  
			mainThreadHandler.post(new Runnable() {
				public void run() {
					// Reports "0" when the player chose to exit and "1" when they did not.
					sendUnityMessage("OnFinish", isExit ? "0" : "1");
				}
			});
		}
	}

	/**
	 * One shared instance serves every purchase, so a new purchaseProduct call overwrites
	 * sdkIdData before an older result comes back; both outcomes send the product id, and the
	 * error text is dropped.
	 */
	private PurchaseCallback purchaseCallback = new PurchaseCallback() {
		@Override
		public void onPurchaseSucceeded() {
			sendUnityMessage("OnPurchasedSuccess", this.sdkIdData);
		}

		@Override
		public void onPurchaseFailed(String error) {
			sendUnityMessage("OnPurchasedFail", this.sdkIdData);
		}
	};
	
	class MyPayCallback implements TelroDorCallback{
		@Override
		public void telrodorCallback(final int payResult, String payCode, String orderID,
				final String errorInfo) {
			Log.v(tag, "purchaseProduct telrodorCallback: " + payResult + "--" + payCode + "--" + orderID + "--" + errorInfo);
          mainThreadHandler.post(new Runnable() {
			 public void run() {
	          // Only a result code of 1 counts as success; any other value, including unknown
	          // codes, is treated as a failure.
	          if (payResult == 1) {
				BaseActivity.this.purchaseCallback.onPurchaseSucceeded();
			 }else {
			    // 支付失败
				BaseActivity.this.purchaseCallback.onPurchaseFailed(errorInfo);
			 }
			 }
		  });
		}
	};
	
	
	/**
	 * 购买商品
	 * @param idStr 商品ID
	 */
	public void purchaseProduct(final String idStr) {
		if (idStr == null) {
			Log.e(tag, "purchaseProduct idStr = null");
		} else {
			// Stored before the charge is posted, so that the callback can later name the product.
			purchaseCallback.sdkIdData = idStr;
			mainThreadHandler.post(new Runnable() {
				public void run() {
					Log.v(tag, "purchaseProduct sdkIdData: " + idStr);
					Pay.choicePay(idStr);
				}
			});
		}
	}

	/**
	 * 相应购买道具是否购买
	 * @param idStr 商品ID
	 * @return 商品是否购买
	 */
	public boolean isProductPurchased(String idStr) {
		return false;
	}

	/**
	 * 刷新赠送列表
	 */
	public void getGivenListForProduct() {
	}

	/**
	 * 获取赠送信息
	 * @param idStr 商品ID
	 * @return idStr 信息
	 */
	public String getGivensForProduct(String idStr) // 赠送什么道具
	{
		return "";
	}

	public void showRedeemView() {
		// Always replies with a failure so the game does not wait for a redeem view.
		sendUnityMessage("OnRedeemFail", "0");
	}

	public boolean isOperaterVersion() {
		return true;
	}

	public boolean is360Only() {
		return false;
	}

	public boolean isSoundEnable() {
		return true;
	}

	public void showAboutUs() {
		// 显示关于我们
	}

	public void showToast(String toastInfo) {
	}

	public void reportScore(int score, String leaderboardIdentifier) {
		// 报告分数
	}

	public void showRegistInfoPage() {
		// 显示注册
	}

	public void getActivityInfo_2() {
		// 获取活动信息
	}

	public void showActivityRankPage() {
		// 显示活动排行榜
	}

	public void showLoginView() {
		// 显示登陆界面
	}
	
	public void showGuidePage() {
		
	}
	
	public void showFeedbackPage() {
		
	}

	// -------------------以下是sina接口--------------------------------//
	// 清除Sns令牌，退出登陆
	public void cleanSnsToken() {
		
	}

	public void getSinaFriends(int page) {

	}

	public void getSinaFollowers(int page) {

	}

	public void getSinaBilateral(int page) {

	}

	// ------------------------------------微信接口---------------------------------------//
	// 判断是否支持朋友圈分享
	public boolean isWeixinTimelineSupported() {
		return false;
	}	

	/**
	 * 用户公告窗口
	 */
	public void showNoticeDialog() {
	}

	// 发送微信文字
	public void sendWeixinText(String text, String description, String title,
			int sendtype) {
	}

	// 发送微信图片
	public void sendWeixinImage(byte[] data, String description, String title,
			int sendtype) {
	}

	// 微信模版
	public void sendWeixinWithTemplete() {
	
	}

	// QQ图片发送
	public void sendQQImage(byte[] data, String description, String title) {
	}

	public void postSnSMessageBytes(int type, String description, byte[] data) {
	
	}

	public void postSnSMessageWithTemplete(String[] path, String[] args,
			byte[] data) {
	
	}

	public byte[] ScreenShotCompress(byte[] data, int scaleWidth) {
		return null;
	}

	// 根据路径从本地读取文件
	public byte[] readFileData(String path) {
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics and the Pay SDK both need these lifecycle calls to track sessions and payment
		// state.
		UMGameAgent.onResume(this);
		Pay.smilegameResume(); //请在Activity的onResume()中调用此方法
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
		Pay.smilegamePause(); //请在Activity的onPause()中调用此方法
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Pay.smilegameDestroy();
	}

	private void showSinaUsersDialog(Object message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton("确认", null);
		builder.setMessage(message.toString());
		// A failure to show the dialog, for example while the activity is finishing, is swallowed
		// and the dialog is skipped.
		try {
			builder.show();
		} catch (Exception e) {
			return;
		}
	}

	public void skyNetLog(String msg) {
		// Messages are logged under the game name only when initSkyNetSDK set debug mode.
		if (m_isDebug) {
			Log.i(m_gameName, msg);
		}
	}
	
	public void _TestCall(String s) {
		
	}
	
	public void TestCall(String s) {
		// Echoes the input back to Unity with a suffix, e.g. "ping" becomes "ping_haha", to test
		// the round trip.
		sendUnityMessage("OnTestCall", s + "_haha");
	}
	
	public String getChannelId() {
		String channel;
		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			// Reads the UMENG_CHANNEL meta-data entry; the fallback channel is used only when the
			// package lookup itself fails.
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			channel = "zhiyifu";
		}
		return channel;
	}
	
	public void getPredictPayment() {
		// Always reports "1" to the game without asking any SDK.
		sendUnityMessage("OnGetPredictPaymentSuccess", "1");
	}
	
	public void CallPhoneNum(final String phoneNum) {
		if(!phoneNum.isEmpty()) {
			mainThreadHandler.post(new Runnable() {
				public void run() {
					// ACTION_DIAL only opens the dialer with the number filled in, e.g. "12345"
					// becomes "tel:12345"; the user still has to place the call.
					Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"+phoneNum));
					startActivity(phoneIntent);
				}
			});
		}
	}
	
	public int getSoundOpen() {
		return 0;
	}
	
	/** 
	 * SIM card type unknown or nonexistent 
	 */  
	public static final int SIM_TYPE_UNKNOWN = -1;  
	/** 
	 * SIM card type: China Mobile 
	 */  
	public static final int SIM_TYPE_CMCC = 1;  
	/** 
	 * SIM card type: China Unicom 
	 */  
	public static final int SIM_TYPE_UNICOM = 2;  
	/** 
	 * SIM card type: China Telecom 
	 */  
	public static final int SIM_TYPE_TELECOM = 3; 
	
	public int getSimCardType() {
		return getsimCardType(this);
	}
	
	/** 
     * Get current location from roaming information. Maybe it is useless for 
     * some mobile providers. 
     * 
     * @return <code>true</code> if inside of mainland, otherwise false. 
     */ 
    public boolean getUserLocation() {  
    	return getUserLocation(this);
    }
	
	/** 
     * Get current location from roaming information. Maybe it is useless for 
     * some mobile providers. 
     * 
     * @param ctx 
     *            context 
     * @return <code>true</code> if inside of mainland, otherwise false. 
     */ 
    public static boolean getUserLocation(Context ctx) {  
        Object iso = invokeTelephonyManagerMethod("getNetworkCountryIso", ctx);
        // String.valueOf turns a null country into "null", so a missing value yields false rather
        // than an exception.
        return String.valueOf(iso).equalsIgnoreCase("cn"); 
    }  
	
	/** 
	 * Get current SIM card network provider. 
	 * 
	 * @param context 
	 *            Android context. 
	 * @return One of {@link #SIM_TYPE_CMCC}, {@link #SIM_TYPE_UNICOM}, 
	 *         {@link #SIM_TYPE_TELECOM}. {@link #SIM_TYPE_UNKNOWN} will be 
	 *         returned either if Permission.READ_PHONE_STATE is not granted or 
	 *         SIM card is not installed, or the IMSI is empty, or it is not a 
	 *         Chinese mobile provider's SIM. 
	 */  
	public static int getsimCardType(Context context) {  
	    // Checked first because the TelephonyManager queries below need this permission; without
	    // it the method returns unknown instead of failing.
	    if (!checkPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {  	    	
	        return SIM_TYPE_UNKNOWN;  
	    }  
	  
	    int simState = ((Integer) invokeTelephonyManagerMethod("getSimState", context)).intValue();  
	    
	    boolean hasSIM = simState == TelephonyManager.SIM_STATE_READY;  
	    if (!hasSIM) {  
	        return SIM_TYPE_UNKNOWN;  
	    }  
	  
	    // Sources are tried in order: subscriber ID, then network operator, then SIM operator.
	    // Each begins with the mobile country and network codes, so one prefix test works for all
	    // of them.
	    String simOperator = (String) invokeTelephonyManagerMethod("getSubscriberId", context);  
	    if (TextUtils.isEmpty(simOperator)) {  
	        simOperator = (String) invokeTelephonyManagerMethod("getNetworkOperator", context);  
	        if (TextUtils.isEmpty(simOperator)) {  
	            simOperator = (String) invokeTelephonyManagerMethod("getSimOperator", context);  
	            if (TextUtils.isEmpty(simOperator)) {  
	                return SIM_TYPE_UNKNOWN;  
	            }  
	        }  
	    }  
	  
	    // Prefix matching maps codes to operators, e.g. a value starting "46001" falls through the
	    // first test and returns SIM_TYPE_UNICOM; codes not listed give unknown.
	    if (simOperator.startsWith("46000") || simOperator.startsWith("46002")  
	            || simOperator.startsWith("46007")) {  
	        return SIM_TYPE_CMCC;  
	    }  
	  
	    if (simOperator.startsWith("46001") || simOperator.startsWith("46006")) {  
	        return SIM_TYPE_UNICOM;  
	    }  
	  
	    if (simOperator.startsWith("46003") || simOperator.startsWith("46005")
	            || simOperator.startsWith("46011")) {  
	        return SIM_TYPE_TELECOM;  
	    }  
	  
	    return SIM_TYPE_UNKNOWN;  
	}  
	  
	/**
	 * Gets the "phone" system service through reflection and calls the named no-argument method on
	 * it. Any failure is rethrown as a RuntimeException carrying only the message, so callers such
	 * as getsimCardType and getUserLocation pass it on.
	 */
	private static Object invokeTelephonyManagerMethod(String methodName, Context cxt) {  
	    try {  
	        Method method = Context.class.getMethod("getSystemService", new Class[] {  
	            String.class  
	        });  
	  
	        // TelephonyManager class is not available on PHONE-less api still  
	        Object tmInstance = method.invoke(cxt, new Object[] {  
	            "phone"  
	        });  
	        Class<?> tmClass = tmInstance.getClass();
	        Method invokedMethod = tmClass.getMethod(methodName, new Class[] {});  
	        return invokedMethod.invoke(tmInstance, new Object[] {});  
	    } catch (Exception e) {  
	        throw new RuntimeException(e.getMessage());  
	    }  
	}  
	  
	public static boolean checkPermission(Context context, String permission) {  
	    PackageManager pm = context.getPackageManager();  
	    String pkName = context.getPackageName();  
	    // Asks the package manager whether this app's own package holds the permission, not
	    // whether the calling code does.
	    return PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, pkName);  
	}  
	
	/**
	 * An empty string means not loaded yet, so an empty or unreadable config file is read again on
	 * every call.
	 */
	String stringGameGlobalConfig = ""; // 为了不重复读，存起来。
	public String getGameGlobalConfig() {
		if (stringGameGlobalConfig.length() <= 0) { // str为赋值过或者为空，则读一遍
			stringGameGlobalConfig = getFromAssets("gameGlobalConfig.txt");
		}
		
		return stringGameGlobalConfig;
	}
	
	public  String getFromAssets(String fileName){
		  String result = "";
		  try { 		        
			  InputStream in = getResources().getAssets().open(fileName);
		      // available() sizes the buffer for the whole asset and a single read fills it; the
		      // bytes are decoded as UTF-8, and any exception yields "".
		      int length = in.available();
		      byte [] buffer = new byte[length];
		      in.read(buffer);
		      in.close();
		      result = new String(buffer, "UTF-8");
		    } catch (Exception e) {
		    	e.printStackTrace();	       
		    }    
		    return result;
		}		

	public void uMengPay(int cash,String item,int number, int price) {
		// The source value passed to UMGameAgent.pay is fixed at 5 for every call; the other
		// arguments are passed through unchanged.
		int source=5;
		UMGameAgent.pay(cash, item, number, price, source);
	}
}
