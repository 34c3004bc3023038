package com.jaltato.smr.zqy;

import android.os.Bundle;
import android.view.View;

import cn.quanonix.common.util.AndroidUtil;
import cn.welleno.api.GoGameSDK;

import com.jaltato.smr.zqy.base.BaseActivity;
import com.jaltato.smr.zqy.jsbridge.JsBridgeHandlerUtil;

/**
 * 启动页：初始化 SDK，打开游戏页面并注册 jsBridge
 */
public class MainActivity extends BaseActivity {
	/** 游戏页面地址（AndroidManifest meta-data） */
	public static final String GAME_URL = "GAME_URL";
	private JsBridgeHandlerUtil jsBridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 与 assets/sdk.properties 的 goAppid、goAppKey 一致
		GoGameSDK.initSDK(this, "10001", "gogame10001key");
		super.onCreate(savedInstanceState);
		initBridgeWebView();
		jsBridge = new JsBridgeHandlerUtil(this, mWebview);
		jsBridge.initRegisterHandler();
		setContentView((View) mWebview);
		mWebview.loadUrl(AndroidUtil.getAppMetaData(GAME_URL));
	}

	@Override
	public void login() {
		jsBridge.goGameSDKLogin();
	}
}
