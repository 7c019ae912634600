package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for WeChat SDK's event handler.
 */
public interface IWXAPIEventHandler {
	void onResp(BaseResp resp);
}
