// Stand-in for the 360 game SDK (com.qihoo.gamecenter.sdk): plain local behaviour, no network.
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {
	public interface MatrixCallBack {
		void execute(Context context, int functionCode, String functionParams);
	}
}
