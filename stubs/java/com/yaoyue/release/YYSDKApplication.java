// Stand-in for the yxf (YaoYue) release SDK (com.yaoyue.release): plain local behaviour, no network.
package com.yaoyue.release;

import android.app.Application;

public class YYSDKApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
