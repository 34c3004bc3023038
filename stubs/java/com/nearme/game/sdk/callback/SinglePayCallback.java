// Stand-in for the OPPO game SDK (com.nearme.game.sdk): plain local behaviour, no network.
package com.nearme.game.sdk.callback;

import com.nearme.game.sdk.common.model.biz.PayInfo;

public interface SinglePayCallback extends ApiCallback {
	void onCallCarrierPay(PayInfo payInfo, boolean bySelectSMSPay);
}
