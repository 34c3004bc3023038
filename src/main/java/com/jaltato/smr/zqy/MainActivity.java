/*
 * Starts the SDK, builds the bridge WebView and registers its handlers, then loads the game page
 * named by manifest meta-data. SDK account-change and logout callbacks go on to the page through
 * the bridge. Login requests go to the bridge's SDK login, and activity results are handed to the
 * SDK.
 */
package com.jaltato.smr.zqy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.quanonix.common.util.AndroidUtil;
import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.SDKCallBackListener;

import com.jaltato.smr.zqy.base.BaseActivity;
import com.jaltato.smr.zqy.jsbridge.JsBridgeHandlerUtil;

/**
 * 启动页：初始化 SDK，打开游戏页面并注册 jsBridge
 */
public class MainActivity extends BaseActivity {
	/** 游戏页面地址（AndroidManifest meta-data） */
	public static final String GAME_URL = "GAME_URL";
	/**
	 * Set in onCreate; login and the SDK callback both use it, so they rely on onCreate having
	 * run.
	 */
	private JsBridgeHandlerUtil jsBridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 与 assets/sdk.properties 的 goAppid、goAppKey 一致
		GoGameSDK.initSDK(this, "10001", "gogame10001key");
		super.onCreate(savedInstanceState);
		initBridgeWebView();
		jsBridge = new JsBridgeHandlerUtil(this, mWebview);
		jsBridge.initRegisterHandler();
		// 渠道切换账号（2006）、退出账号（2007）通知页面
		GoGameSDK.getGoGameSDK().setCallBackListener(new SDKCallBackListener() {
			@Override
			public void onCallBack(int code, String msg) {
				// Any other callback code is ignored.
				if (code == Contants.ACCOUNT_CHANGE_CODE) {
					jsBridge.callBackHandler(JsBridgeHandlerUtil.SWITCH_ACCOUNT, msg);
				} else if (code == Contants.GAME_LOGOUT_CODE) {
					jsBridge.callBackHandler(JsBridgeHandlerUtil.LOGOUT, msg);
				}
			}
		});
		setContentView((View) mWebview);
		mWebview.loadUrl(AndroidUtil.getAppMetaData(GAME_URL));
	}

	@Override
	public void login() {
		jsBridge.goGameSDKLogin();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 渠道支付等界面的结果交给 SDK
		GoGameSDK.getGoGameSDK().onActivityResult(requestCode, resultCode, data);
	}
}
