/*
 * Receives the WiFi SDK's login or pay result as an intent, turns it into a Message for the
 * handler held by GoGameBaseApplication, and closes at once. WikiGame installs that handler in its
 * onCreate and defines the codes set here.
 */
package cn.welleno.sdk.multisdk.wiki;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import cn.welleno.api.GoGameBaseApplication;
import cn.welleno.sdk.gosdk.util.Utils;

import com.lantern.auth.stub.WkSDKResp;

/**
 * 接收Wifi SDK返回的登录/支付结果，并转发给应用的Handler
 */
public class WKEntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		WkSDKResp resp = WkSDKResp.decode(intent);
		Utils.debug("CommonGame", resp.toString());

		Message msg = new Message();
		msg.obj = resp;
		if ("login".equals(resp.mWhat)) {
			// Login counts as successful only when mData has more than 10 characters; null or
			// shorter data is shown and sent as a failure.
			if (resp.mData != null && resp.mData.length() > 10) {
				Utils.debug("CommonGame", "Wifi授权成功");
				msg.what = WikiGame.WHAT_LOGIN;
			} else {
				Toast.makeText(getApplication(), "Wifi授权失败", Toast.LENGTH_LONG)
						.show();
				msg.what = WikiGame.WHAT_LOGIN_FAIL;
			}
		} else if ("pay".equals(resp.mWhat)) {
			msg.what = WikiGame.WHAT_PAY;
		}
		// With no handler set the result is dropped; a response that is neither login nor pay
		// keeps what at 0, which WikiGame's handler does not act on.
		if (GoGameBaseApplication.getsInstance() != null
				&& GoGameBaseApplication.getsInstance().getHandler() != null) {
			GoGameBaseApplication.getsInstance().getHandler().sendMessage(msg);
		}
		finish();
	}
}
