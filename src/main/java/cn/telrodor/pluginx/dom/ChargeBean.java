package cn.telrodor.pluginx.dom;

import android.content.Context;

import cn.telrodor.pluginx.utils.ContextUtils;

public class ChargeBean extends BaseBean {
	private String id;
	private String orderId;
	private String orderCode;
	private String tradeId;
	private Integer returnCode;
	private final String smsCenter;
	private String chargeTime;
	private final String operator;

	public ChargeBean(Context context) {
		super(context);
		smsCenter = "";
		chargeTime = getCurrentDateTime();
		operator = ContextUtils.getSimCardType(context);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	
	public String getTradeId() {
		return tradeId;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public Integer getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(Integer returnCode) {
		this.returnCode = returnCode;
	}

	public String getChargeTime() {
		return chargeTime;
	}

	public void setChargeTime(String chargeTime) {
		this.chargeTime = chargeTime;
	}

	public String getSmsCenter() {
		return "";
	}

	public String getOperator() {
		return operator;
	}

}
