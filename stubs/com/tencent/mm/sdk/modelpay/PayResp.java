package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for WeChat SDK's pay response.
 */
public class PayResp extends BaseResp {
	public static final int COMMAND_PAY_BY_WX = 5;

	@Override
	public int getType() {
		return COMMAND_PAY_BY_WX;
	}
}
