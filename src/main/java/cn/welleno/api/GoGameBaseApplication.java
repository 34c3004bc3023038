/*
 * Base Application for the default build: onCreate stores the running instance in a static field,
 * and a Handler slot lets other code share a Handler through that instance.
 */
package cn.welleno.api;

import android.app.Application;
import android.os.Handler;

import cn.welleno.sdk.gosdk.util.Utils;

public class GoGameBaseApplication extends Application{
	
	public static final String TAG = GoGameSDK.TAG;
	private static GoGameBaseApplication sInstance;
	private Handler mHandler;
    
    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Utils.showLog(Utils.DEBUG, TAG, "has extend GoGameApplication");
    }
    
	/**
	 * Returns null when called before onCreate has run.
	 */
	public static GoGameBaseApplication getsInstance() {
		return sInstance;
	}

	public static void setsInstance(GoGameBaseApplication sInstance) {
		GoGameBaseApplication.sInstance = sInstance;
	}
	
	
	public void setHandler(Handler handler){
		mHandler = handler;
	}
	public Handler getHandler(){
		return mHandler;
	}



}
