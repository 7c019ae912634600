/*
 * Static front end that picks which payment SDK handles a paycode and dispatches the request to
 * it. init must be called first: it stores the application context and callback, creates the
 * TelroDorService, sets up PluginController and the ChammdBean configuration, and initialises the
 * other SDKs. choicePay decides on an SDK flag from the paycode file, the plugin's current SDK or
 * the operator default. It saves that flag in the static sdkFlag and posts a message so that
 * handlePay runs on the handler's thread. The lifecycle methods pass activity results, resume,
 * pause and destroy on to SDKs chosen by sdkFlag or by their ChammdBean init flags.
 */
package com.telrodor.sdk.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.telrodor.pluginx.controller.PluginController;

import com.telrodor.integration.ChammdBean;
import com.telrodor.integration.TelroDorService;
import com.telrodor.sdk.cmgame.CMGame;
import com.telrodor.sdk.dnpay.DnPay;
import com.telrodor.sdk.egame.Egame;
import com.telrodor.sdk.jr.JR;
import com.telrodor.sdk.lyhtgh.Lyhtgh;
import com.telrodor.sdk.mm.MM;
import com.telrodor.sdk.smilegame.SG;
import com.telrodor.sdk.wechat.WeChat;
import com.telrodor.sdk.womusic.WoMusic;
import com.telrodor.sdk.woplus.WoPlus;
import com.telrodor.sdk.woplussms.WoPlusSMS;
import com.telrodor.sdk.wostore.WoStore;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 计费类实例。
 * 
 */
public class Pay
{
    /**
     * Holds -1 until choicePay writes a flag; handlePay and the lifecycle methods read the last
     * value written.
     */
    private static int sdkFlag = -1;
    private static TelroDorCallback sgCallback;
    private static TelroDorService service;
    private static String payCode;
    /**
     * realCode and address are only stored and returned through their accessors; nothing in Pay
     * reads them.
     */
    private static String realCode;
    private static String address;
    /**
     * Set by an SDK wrapper such as Lyhtgh.pay when it starts a payment, and read back by that
     * wrapper's result handler.
     */
    private static String orderId;
    private static Context context;
    
    /**
     * 初始化类实例。
     * @param activity 当前游戏Activity
     * @param sgCallback 回调对象
     */
    public static void init(Activity activity, TelroDorCallback sgCallback)
    {
    	Log.i("telrodor", "Invoke init()");
    	Pay.context = activity.getApplicationContext();
        Pay.sgCallback = sgCallback;
        
        // choicePay dereferences service and context, so it throws NullPointerException if init
        // has not run.
        service = new TelroDorService();
        
	    	// 融合支付平台接口
	    	PluginController.getInstance(activity.getApplicationContext());
	    	// 融合支付平台接口中的logout方法
			PluginController.loginout(0);
			
        // 加载配置文件
		ChammdBean.initChammd(activity);
        
        service.initOtherSDK(activity, sgCallback);
    }
    
    /**
     * 根据手机当前运营商选择计费SDK并发起计费。
     * @param paycode 计费编号
     */
    public static void choicePay(String paycode)
    {
    	Log.i("telrodor", "Invoke choicePay()");
        // Stored before any check, so getPayCode returns it even when selection then fails.
        payCode = paycode;
        
        Properties properties = service.getPaycodeFile(context);
        
        Map<String, String> opertorMap = new HashMap<String, String>();
        // Fills opertorMap, from which simName and defaultSDK are read below; a false return ends
        // the request with code 2.
        if(!service.judgeOperatorBySimCard(context, opertorMap))
        {
        	Log.e("telrodor", "获取手机运营商失败.");
        	sgCallback.telrodorCallback(2, paycode, "", "获取手机运营商失败.");
        	return;
        }
        
        // With no paycode file, the plugin's current SDK is used unless the service reports it
        // unavailable. In that case the operator's defaultSDK name is turned into a flag, and -1
        // at that step is reported as failure.
        if(properties == null || properties.isEmpty())
        {
        	sdkFlag = PluginController.getInstance(context).getCurrentSDK(); 
            if(service.judgePaymentWayUnavailable(sdkFlag))
            {
            	sdkFlag = service.getSDKFlagByPaycodeFile(opertorMap.get("defaultSDK")); 
            	if(sdkFlag == -1)
            	{
            		Log.e("telrodor", "获取计费SDK失败.");
            		sgCallback.telrodorCallback(2, paycode, "", "获取计费SDK失败.");
            		return;
            	}
            }
        }
        else
        {
	        // The key is the operator name followed by the paycode, so simName A with paycode 01
	        // looks up A01. A missing key yields an empty name.
	        String paymentWayName = properties.getProperty(opertorMap.get("simName") + paycode, ""); //计费方式名称
	        sdkFlag = service.getSDKFlagByPaycodeFile(paymentWayName); // 获取平台标志
	        // A name that gives no flag falls back the same way as a missing file. A flag found in
	        // the file is used without the availability check.
	        if(sdkFlag == -1)
	        {
	        	sdkFlag = PluginController.getInstance(context).getCurrentSDK(); 
	            if(service.judgePaymentWayUnavailable(sdkFlag))
	            {
	            	sdkFlag = service.getSDKFlagByPaycodeFile(opertorMap.get("defaultSDK")); 
	            	if(sdkFlag == -1)
	            	{
	            		Log.e("telrodor", "获取计费SDK失败.");
	                	sgCallback.telrodorCallback(2, paycode, "", "获取计费SDK失败.");
	            		return;
	            	}
	            }
	        }
	    }
        
        // The request is posted, not called directly, so handlePay runs later on the handler's
        // looper and reads sdkFlag at that time, not at posting.
        Message msg = new Message();
        msg.what = 7050;
        msg.obj = paycode;
        handler.sendMessage(msg);
    }
    
    /**
     * Created with the no-argument constructor when the class is initialised, so it is bound to
     * the looper of the thread that first loads Pay.
     */
    private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (7050 == msg.what) {
				handlePay(msg.obj.toString());
			}
		}
	};
    
    /**
     * 根据计费SDK标志发起计费。
     * @param paycode 计费编号
     */
    private static void handlePay(String paycode)
    {
    	Log.i("telrodor", "Invoke handlePay()");
    	
    	// Each case calls its SDK only when the matching ChammdBean init flag is "1". Otherwise,
    	// and for an unmatched flag, the callback gets code 2 with a message naming the flag.
    	switch(sdkFlag)
    	{
    		case PayConstants.MMPaySDK:
		        if(ChammdBean.getInitMM().equals("1"))
	        	{
		        	MM.getInstance().pay(paycode);
	        	}
	        	else
	        	{
	        		Log.e("telrodor", "计费SDK：" + sdkFlag + "未初始化.");
	        		sgCallback.telrodorCallback(2, paycode, "", "计费SDK：" + sdkFlag + "未初始化.");
	        	}
		    break;
		    
	    case PayConstants.CmgamePaySDK:
		        if(ChammdBean.getInitCmgame().equals("1"))
	        	{
		        	CMGame.getInstance().pay(paycode);
	        	}
	        	else
	        	{
	        		Log.e("telrodor", "计费SDK：" + sdkFlag + "未初始化.");
	        		sgCallback.telrodorCallback(2, paycode, "", "计费SDK：" + sdkFlag + "未初始化.");
	        	}
		    break; 
		    
	    case PayConstants.WoStorePaySDK:
		        if(ChammdBean.getInitWoStore().equals("1"))
	        	{
		        	WoStore.getInstance().pay(paycode);
	        	}
	        	else
	        	{
	        		Log.e("telrodor", "计费SDK：" + sdkFlag + "未初始化.");
	        		sgCallback.telrodorCallback(2, paycode, "", "计费SDK：" + sdkFlag + "未初始化.");
	        	}
		    break;
		    
	    case PayConstants.WoMusicPaySDK:
		        if(ChammdBean.getInitWoMusic().equals("1"))
	        	{
		        	WoMusic.getInstance().pay(paycode);
	        	}
	        	else
	        	{
	        		Log.e("telrodor", "计费SDK：" + sdkFlag + "未初始化.");
	        		sgCallback.telrodorCallback(2, paycode, "", "计费SDK：" + sdkFlag + "未初始化.");
	        	}
		    break;
		    
	    case PayConstants.EgamePaySDK:
		        if(ChammdBean.getInitEgame().equals("1"))
	        	{
		        	Egame.getInstance().pay(paycode);
	        	}
	        	else
	        	{
	        		Log.e("telrodor", "计费SDK：" + sdkFlag + "未初始化.");
	        		sgCallback.telrodorCallback(2, paycode, "", "计费SDK：" + sdkFlag + "未初始化.");
	        	}
		    break; 
		    
	    case PayConstants.LyhtghPaySDK:
		        if(ChammdBean.getInitLyhtgh().equals("1"))
	        	{
		        	Lyhtgh.getInstance().pay(paycode);
	        	}
	        	else
	        	{
	        		Log.e("telrodor", "计费SDK：" + sdkFlag + "未初始化.");
	        		sgCallback.telrodorCallback(2, paycode, "", "计费SDK：" + sdkFlag + "未初始化.");
	        	}
		    break;
		    
	    case PayConstants.WoPlusPaySDK:
		        if(ChammdBean.getInitWoPlus().equals("1"))
	        	{
		        	WoPlus.getInstance().pay(paycode);
	        	}
	        	else
	        	{
	        		Log.e("telrodor", "计费SDK：" + sdkFlag + "未初始化.");
	        		sgCallback.telrodorCallback(2, paycode, "", "计费SDK：" + sdkFlag + "未初始化.");
	        	}
		    break;
		    
	    case PayConstants.WoPlusSMSPaySDK:
		        if(ChammdBean.getInitWoPlusSMS().equals("1"))
	        	{
		        	WoPlusSMS.getInstance().pay(paycode);
	        	}
	        	else
	        	{
	        		Log.e("telrodor", "计费SDK：" + sdkFlag + "未初始化.");
	        		sgCallback.telrodorCallback(2, paycode, "", "计费SDK：" + sdkFlag + "未初始化.");
	        	}
		    break;
		    
	    case PayConstants.DnPayPaySDK:
		        if(ChammdBean.getInitDnPay().equals("1"))
	        	{
		        	DnPay.getInstance().pay(paycode);
	        	}
	        	else
	        	{
	        		Log.e("telrodor", "计费SDK：" + sdkFlag + "未初始化.");
	        		sgCallback.telrodorCallback(2, paycode, "", "计费SDK：" + sdkFlag + "未初始化.");
	        	}
		    break;
	    case PayConstants.JRPaySDK:
	        if(ChammdBean.getInitJR().equals("1"))
	    	{
	    		JR.getInstance().pay(paycode);
	    	}
	    	else
	    	{
	    		Log.e("telrodor", "计费SDK：" + sdkFlag + "未初始化.");
	    		sgCallback.telrodorCallback(2, paycode, "", "计费SDK：" + sdkFlag + "未初始化.");
	    	}
		    break;
	    case PayConstants.SGPaySDK:
	        if(ChammdBean.getInitSG().equals("1"))
	    	{
	    		SG.getInstance().pay(paycode);
	    	}
	    	else
	    	{
	    		Log.e("telrodor", "计费SDK：" + sdkFlag + "未初始化.");
	    		sgCallback.telrodorCallback(2, paycode, "", "计费SDK：" + sdkFlag + "未初始化.");
	    	}
		    break;
		    // 微信
	    case PayConstants.WeChatPaySDK:
	        if(ChammdBean.getInitWeChat().equals("1"))
	    	{
	    		WeChat.getInstance().pay(paycode);
	    	}
	    	else
	    	{
	    		Log.e("telrodor", "计费SDK：" + sdkFlag + "未初始化.");
	    		sgCallback.telrodorCallback(2, paycode, "", "计费SDK：" + sdkFlag + "未初始化.");
	    	}
		    break;
		    
	    default:
	    	Log.e("telrodor", "获取计费SDK失败.");
			sgCallback.telrodorCallback(2, paycode, "", "获取计费SDK失败.");
		    break;
    	}
    }
    
    /**
     * 退出游戏调用方法。
     * @param sgExitCallback 退出回调对象
     */
    public static boolean telrodorExit(TelrodorExitCallback sgExitCallback)
    {
    	// Always delegates to CMGame, whatever sdkFlag holds.
    	return CMGame.getInstance().cmgameExit(sgExitCallback);
    }
    
    /**
     * 将Activity结果转交给计费SDK。
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回数据
     */
    public static void smilegameActivityResult(int requestCode, int resultCode, Intent data)
    {
    	//沃音乐
    	if(sdkFlag == PayConstants.WoMusicPaySDK && ChammdBean.getInitWoMusic().equals("1"))
    	{
    		// Each result is passed on only when sdkFlag chose that SDK and its init flag is "1".
    		WoMusic.getInstance().woMusicActivityResult(requestCode, resultCode, data);
    	}
    	
    	//沃铂金
    	if(sdkFlag == PayConstants.WoPlusPaySDK && ChammdBean.getInitWoPlus().equals("1"))
    	{
    		WoPlus.getInstance().woPlusActivityResult(requestCode, resultCode, data);
    	}
    	
    	//沃铂金短代
    	if(sdkFlag == PayConstants.WoPlusSMSPaySDK && ChammdBean.getInitWoPlusSMS().equals("1"))
    	{
    		WoPlusSMS.getInstance().woPlusActivityResult(requestCode, resultCode, data);
    	}
    }
    
    /**
     * 游戏返回当前activity。
     */
    public static void smilegameResume()
    {
    	if(sdkFlag == PayConstants.JRPaySDK || ChammdBean.getInitJR().equals("1"))
        {
        	// Runs when either the last chosen flag is JRPaySDK or the JR init flag is "1", so it
        	// also runs when another SDK was chosen.
        	JR.getInstance().jrOnResume();
        }
    }
    
    /**
     * 游戏被转入后台。
     */
    public static void smilegamePause()
    {
    	if(sdkFlag == PayConstants.JRPaySDK || ChammdBean.getInitJR().equals("1"))
    	{
    		// Uses the same either-or condition as smilegameResume.
    		JR.getInstance().jrOnPause();
    	}
    }	
    
    /**
     * 游戏被销毁。
     */
    public static void smilegameDestroy()
    {
    	if(sdkFlag == PayConstants.SGPaySDK || ChammdBean.getInitSG().equals("1"))
    	{
    		// The two checks are independent, so both cleanup calls can run in one destroy.
    		SG.getInstance().sgOnDestroy();
    	}
    	if(sdkFlag == PayConstants.WeChatPaySDK || ChammdBean.getInitWeChat().equals("1"))
    	{
    		WeChat.getInstance().unRegisterReceiver();
    	}
    	
    	// 融合支付平台接口中的logout方法
		PluginController.loginout(0);
    }    
    
    /**
     * 游戏被停止。
     */
    public static void smilegameStop()
    {
    	
    }
    
    /**
     * Paycode from the last choicePay call; LyhtghHandler reports its results under it.
     */
    public static String getPayCode()
    {
        return payCode;
    }
    
    public static String getAddress()
    {
        return address;
    }
    
    public static void setAddress(String address)
    {
    	Pay.address = address;
    }
    
    public static String getRealCode()
    {
        return realCode;
    }
    
    public static void setRealCode(String realCode)
    {
    	Pay.realCode = realCode;
    }  
    
    public static String getOrderId()
	{
		return orderId;
	}

	public static void setOrderId(String orderId)
	{
		Pay.orderId = orderId;
	}
	
	/**
	 * Returns -1 until choicePay stores a flag.
	 */
	public static int getSdkFlag()
	{
		return sdkFlag;
	}
}
