package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for WeChat SDK's response base.
 */
public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public abstract int getType();
}
