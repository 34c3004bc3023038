/*
 * Adapts a second vendor game-center SDK to CommonGame. The constructor initialises it with the
 * app id, the key and the orientation reported by Utils.isLand, or only logs an error when config
 * or app id is missing. Login and pay results become message ids posted to handler and payHandler,
 * so reporting runs on their thread. A successful login goes through onGotUserInfoByToken, which
 * posts session and device data to a server and returns an account bundle to loginListener.
 * submitRoleData fills mBundle, which doSdkPay extends and attaches to the order as extra info.
 */
package cn.welleno.sdk.multisdk.mi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.common.task.UserInfoTask;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;
import cn.welleno.sdk.gosdk.util.ProgressUtil;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

/**
 * 小米SDK
 *
 */
public class MIGame extends CommonGame implements MultiSDKInterface,MultiSDKDataInterface,MultiSDKMoreLifeManageInterface {
	private static final String TAG = "GameSDK_MI";
	private ProgressDialog mProgress;
	/**
	 * Created lazily on the first token exchange and reused for later logins.
	 */
	private UserInfoTask userInfoTask;
	/**
	 * Rebuilt on each login and copied into the inherited myuserInfo only after the server accepts
	 * it.
	 */
	private SdkUserInfo mUserInfo;

	public MIGame(Context context, ConfigInfo configInfo) {
		super(context, configInfo);
		if(configInfo != null && configInfo.getAppid() != null){
			MiAppInfo appInfo = new MiAppInfo();
			appInfo.setAppId(configInfo.getAppid());
			appInfo.setAppKey(configInfo.getAppkey());
			if(Utils.isLand(context) ){
				appInfo.setOrientation(ScreenOrientation.horizontal);
			}else{
				appInfo.setOrientation(ScreenOrientation.vertical);
			}
			//小米初始化接口
			MiCommplatform.Init(context, appInfo);
			Utils.showLog(Utils.DEBUG, TAG, "Init MiAppInfo Finish");
		}else{
			Utils.showLog(Utils.ERROE, TAG, "Init MiAppInfo Fail");
		}
	}
	
	@Override
	protected void doLogin() {
		MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {

			@Override
			public void finishLoginProcess(int code, MiAccountInfo info) {
				Utils.debug(TAG, "MIGame doLogin -->finishLoginProcess:code="+code);
				// 0 posts 10000 with uid, sid and nickname in a Bundle; -102 and unknown codes
				// post 30000; -12 (cancel) posts 40000; -18006 (login already in progress) posts
				// 70000, which only shows a toast and reports nothing.
				switch (code) {
				case 0:
					// 登录成功
				    Bundle bundle = new Bundle();
				    bundle.putString("uid", String.valueOf(info.getUid()));
				    bundle.putString("sid", info.getSessionId());
				    bundle.putString("nikeName", info.getNikename());
				    Message msg = new Message();
				    msg.setData(bundle);
				    msg.what = 10000;
				    handler.sendMessage(msg);
				    Utils.debug(TAG, "MIGame doLogin --> Success!uid="+info.getUid());
					break;
				case -102:
					// 登录失败
					handler.sendEmptyMessage(30000);
					break;
				case -12:
					// 取消登录
					handler.sendEmptyMessage(40000);
					break;
				case -18006:
					//处于登录的状态
					handler.sendEmptyMessage(70000);
					break;
				default:
					handler.sendEmptyMessage(30000);
					break;
				}
				
			}
		});
	}
	
	/**
	 * Created with no Looper, so it is bound to the thread that constructs MIGame. Ids: 10000
	 * success, 30000 failure, 40000 cancel, 70000 in progress; 20000 does nothing.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 10000:
				Bundle bundle = msg.getData();
			    String uid = bundle.getString("uid");
			    String nikeName = bundle.getString("nikeName");
			    String sid = bundle.getString("sid");
			    // Only sid is checked; an empty sid is logged and nothing reaches loginListener,
			    // so the caller gets no result.
			    if(!TextUtils.isEmpty(sid)){
			    	Utils.debug(TAG, "MILogin Success!");
			    	onGotUserInfoByToken(sid, uid, nikeName);
			    }else{
			    	Utils.debug(TAG, "SessionID Or uid is null");
			    }
				break;
			case 20000:
				break;
			case 70000:
				Utils.showMsg(context,"正在调取小米账号登录中");
				Utils.debug(TAG, "登录操作正在进行中");
				break;
			case 30000:
				Utils.debug(TAG, "登陆失败");
				onLoginFail(Contants.LOGIN_FAIL_CODE,"用户登录失败");
				break;
			case 40000:
				Utils.debug(TAG, "取消登录");
				// Cancel is reported with LOGIN_FAIL_CODE, so callers of this adapter cannot tell
				// a cancel from a failure.
				onLoginFail(Contants.LOGIN_FAIL_CODE,"用户登录失败");
				break;
			default:
				Utils.debug(TAG, "登陆失败");
				onLoginFail(Contants.LOGIN_FAIL_CODE,"用户登录失败");
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Context context) {
		// Sends the current orientation again at onCreate, using the same isLand check as the
		// constructor.
		if (Utils.isLand(context)) {
			MiCommplatform.getInstance().update_screen_orientation(
					ScreenOrientation.horizontal);
		} else {
			MiCommplatform.getInstance().update_screen_orientation(
					ScreenOrientation.vertical);
		}
	}

	@Override
	public void onStop(Context context) {
		
	}
	
	@Override
	public void onStart(Context context) {
		
	}
	
	@Override
	public void onRestart(Context context) {
		
	}
	
	/**
	 * Overload that also takes a nickname. It fills SdkUserInfo from config, the platform session
	 * and device data, then posts it as JSON through UserInfoTask. The outcome reaches
	 * loginListener as onSuccess with an account bundle, or as onLoginFail with the get_user_fail
	 * resource string.
	 */
	public void onGotUserInfoByToken(String sessionId, String uid, String nikeName) {
		if (userInfoTask == null) {
			userInfoTask = UserInfoTask.newInstance();
		}
		mUserInfo = new SdkUserInfo(configInfo
				.getGoAppid(), configInfo
				.getChannelId(),
				String.valueOf(configInfo
						.getUsesdk()));
		mUserInfo.setSessionId(sessionId);
		mUserInfo.setUin(uid);
		mUserInfo.setGoUserAccount("");
		mUserInfo.setNickName(nikeName);
		mUserInfo.setPhoneMd5Code(Utils.getPhoneCode(context));

		// MD5 is called here, before the device fields below are set on mUserInfo.
		mUserInfo.MD5("LogoutOther",
				configInfo.getGoAppKey());

		// These TelephonyManager reads need the phone-state permission.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(
						Context.TELEPHONY_SERVICE);
		 // Imie
		String imei =tm.getDeviceId();
		// ImsI
		String imsi =tm.getSubscriberId();
		// iccid
		String iccid = tm.getSimSerialNumber();
										
		WifiManager wifi = (WifiManager) context
				.getSystemService(
						Context.WIFI_SERVICE);

		WifiInfo info = wifi
				.getConnectionInfo();
		String macAddr = info
				.getMacAddress();
		String brand = Build.BRAND;
		String model = Build.MODEL;
		// 获取屏幕分辨率
		WindowManager windowManager = ((Activity) context)
				.getWindowManager();
		Display display = windowManager
				.getDefaultDisplay();
		int screenWidth = display
				.getWidth();
		int screenHeight = display
				.getHeight();
		String screen = screenWidth
				+ ":" + screenHeight;
		String os = android.os.Build.VERSION.RELEASE;

		mUserInfo.setImei(imei);
		mUserInfo.setImsi(imsi);
		mUserInfo.setIccid(iccid);
		mUserInfo.setMacAddr(macAddr);
		mUserInfo.setBrand(brand);
		mUserInfo.setModel(model);
		mUserInfo.setScreen(screen);
		mUserInfo.setOs(os);
		// 提交的网址
		String url = "https://api.example/interface_v2.php?c=IOtherGame&m=IGameActivation";
		// 转换成json
		String jsonData = mUserInfo
				.toJsonStr();
		userInfoTask.doRequest(context, url, jsonData, new UserInfoListener() {

			@Override
			public void onGotFail(int code, String msg) {
				Utils.debug(TAG, "登录失败！返回MSG:" + msg);
				onLoginFail(Contants.LOGIN_FAIL_CODE,ResUtil.getResStr(context, "get_user_fail"));
				ProgressUtil.dismiss(mProgress);
			}

			@Override
			public void onGotUserInfo(SdkUserInfo userInfo) {
				ProgressUtil.dismiss(mProgress);
				// A null or invalid reply counts as a failed login, just like a request error.
				if (userInfo == null || !userInfo.isValid()) {
					onLoginFail(Contants.LOGIN_FAIL_CODE,ResUtil.getResStr(context, "get_user_fail"));
				} else {
					Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,MIUserID:" + userInfo.getUserId()+",GoUserID:"+userInfo.getGoUserId());
					// Server-issued ids, login time and session replace the platform values before
					// the object is published as myuserInfo.
					mUserInfo.setUserId(userInfo.getUserId());
					mUserInfo.setGoUserId(userInfo.getGoUserId());
					mUserInfo.setGoUserAccount(userInfo.getGoUserAccount());
					mUserInfo.setLoginTime(userInfo.getLoginTime());
					mUserInfo.setSessionId(userInfo.getSessionId());
					myuserInfo = mUserInfo;
					// Login time is persisted in the INSTALLATION system map under LogTime.
					SPUtil.saveSysMap(context,
							"INSTALLATION",
							"LogTime", userInfo.getLoginTime());
					// Account and UserId carry the Go account and id; otherUserId carries the
					// server's UserId for this channel.
					Bundle bundle = new Bundle();
					bundle.putString("Account", userInfo.getGoUserAccount());
					bundle.putString("UserId", userInfo.getGoUserId());
					bundle.putString("otherUserId", userInfo.getUserId());
					
					if(loginListener != null){
						loginListener.onSuccess(bundle);
					}
				}
			}

		});
	}

	@Override
	protected void doSdkPay() {
		 MiBuyInfo miBuyInfo = new MiBuyInfo();
		    miBuyInfo.setCpOrderId(orderNumber);//订单号唯一
		    miBuyInfo.setCpUserInfo(payInfo.getUserInfo().getUserId()); 
		    // intValue drops any fraction, so an amount of 6.5 becomes 6.
		    miBuyInfo.setAmount(payInfo.getAmount().intValue());
		    // Writes into the mBundle built by submitRoleData, replacing balance, vip and lv with
		    // pay-time values and keeping the role fields.
		    mBundle.putString("balance",String.valueOf(payInfo.getUserInfo().getBalance()));
		    mBundle.putString("vip", "vip"+payInfo.getUserInfo().getVipLevel());
		    mBundle.putString("lv", String.valueOf(payInfo.getUserInfo().getGame_grade()));
		    miBuyInfo.setExtraInfo(mBundle);
		    MiCommplatform.getInstance().miUniPay((Activity)context, miBuyInfo, new OnPayProcessListener() {

		        @Override
		        public void finishPayProcess(int code) {
		        	Utils.debug(TAG, "MiCommplatform's miUniPay,finishPayProcess!code="+code);
		            // -18004 (cancel) posts 40000, 0 posts 10000, -18006 posts 70000 for the
		            // in-progress toast, and -18003 and all other codes post 30000.
		            switch (code) {
		            case -18004:
		            	payHandler.sendEmptyMessage(40000);
		                break;
		            case 0:
		                // 支付成功
		            	Message msg = new Message();
					    msg.what = 10000;
					    payHandler.sendMessage(msg);
		                break;
		            case -18006:
		            	payHandler.sendEmptyMessage(70000);
		                break;
		            case -18003:
		            	payHandler.sendEmptyMessage(30000);
		                break;
		            default:
		            	payHandler.sendEmptyMessage(30000);
		            }
		        }
		    }
		    );
	}
	
	/**
	 * Bound to the constructing thread like handler. 40000 reports PAY_NOT_FINISH_CODE and shows a
	 * toast, 70000 only shows a toast, and 20000 does nothing.
	 */
	private Handler payHandler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 10000:
				callPaySuccess();
				break;
			case 20000:
				break;
			case 70000:
				Utils.showMsg(context,"正在执行，不要重复操作");
				Utils.debug(TAG, "操作正在进行中");
				break;
			case 30000:
				callPayFail(Contants.PAY_FAIL_CODE,"购买失败");
				break;
			case 40000:
				callPayFail(Contants.PAY_NOT_FINISH_CODE,"用户未完成支付操作");
				Utils.showMsg(context, "取消购买");
				break;
			default:
				callPayFail(Contants.PAY_FAIL_CODE,"购买失败");
				Utils.debug(TAG, "登陆失败");
			}
		}
		
	};

	@Override
	protected void doSdkLogout() {
	}
	
	@Override
	public void submitRoleData(Context context, UserInfo userInfo) {
		// Replaced on every call, so doSdkPay sends the role data from the most recent submission;
		// the call is then forwarded to the top-level SDK's submitData.
		mBundle = new Bundle();
		mBundle.putString("balance",String.valueOf(userInfo.getBalance()));
		mBundle.putString("vip", "vip"+userInfo.getVipLevel());
		mBundle.putString("lv", String.valueOf(userInfo.getGame_grade()));
		mBundle.putString("partyName", "");
		mBundle.putString("roleName", userInfo.getNickName());
		mBundle.putString("roleId", userInfo.getUserId());
		mBundle.putString("serverName", userInfo.getZoneName());
		GoGameSDK.getGoGameSDK().getSdk().submitData(context, userInfo);
	}
	
}
