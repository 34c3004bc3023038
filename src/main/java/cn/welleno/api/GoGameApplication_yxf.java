/*
 * Application variant built on YYSDKApplication: onCreate runs the YYSDK startup first, then
 * publishes this instance through a static field, and the class also carries a Handler slot that
 * other code sets and reads.
 */
package cn.welleno.api;

import android.os.Handler;

import cn.welleno.sdk.gosdk.util.Utils;

import com.yaoyue.release.YYSDKApplication;

public class GoGameApplication_yxf extends YYSDKApplication{
	
	public static final String TAG = GoGameSDK.TAG;
	private static GoGameApplication_yxf sInstance;
	private Handler mHandler;
    
    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Utils.showLog(Utils.DEBUG, TAG, "has extend GoGameApplication");
    }
    
	public static GoGameApplication_yxf getsInstance() {
		return sInstance;
	}

	public static void setsInstance(GoGameApplication_yxf sInstance) {
		GoGameApplication_yxf.sInstance = sInstance;
	}
	
	
	public void setHandler(Handler handler){
		mHandler = handler;
	}
	public Handler getHandler(){
		return mHandler;
	}



}
