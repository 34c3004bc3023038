/*
 * Application variant that publishes itself through a static instance once onCreate runs, and
 * holds a Handler slot that other code fills and reads.
 */
package cn.welleno.api;

import android.app.Application;
import android.os.Handler;

import cn.welleno.sdk.gosdk.util.Utils;

public class GoGameApplication_oppo extends Application{
	
	public static final String TAG = GoGameSDK.TAG;
	/**
	 * Null until onCreate has run, so getsInstance returns null during earlier startup;
	 * setsInstance can overwrite it.
	 */
	private static GoGameApplication_oppo sInstance;
	private Handler mHandler;
    
    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Utils.showLog(Utils.DEBUG, TAG, "has extend GoGameApplication");
    }
    
	public static GoGameApplication_oppo getsInstance() {
		return sInstance;
	}

	public static void setsInstance(GoGameApplication_oppo sInstance) {
		GoGameApplication_oppo.sInstance = sInstance;
	}
	
	
	public void setHandler(Handler handler){
		mHandler = handler;
	}
	public Handler getHandler(){
		return mHandler;
	}



}
