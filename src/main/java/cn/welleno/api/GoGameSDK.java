/*
 * Static entry point the game calls for login, payment, account switching, logout, role data
 * submission and Activity lifecycle forwarding. initSDK must be called first: it builds the single
 * instance, whose constructor creates a SdkUtil and keeps the platform-specific MultiSDKInterface
 * that SdkUtil.initSdk returns. Later calls delegate to that sdkapi. Optional features are reached
 * only when sdkapi implements the matching interface; otherwise the call just logs. SdkUtil
 * carries shared side effects such as the login flag, game logout and data submission, and the
 * userInfo kept by submitRoleData is reused when callbacks trigger a logout.
 */
package cn.welleno.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.SdkUtil;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOtherInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKRoleInfoInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKSwitchAccountInterface;
import cn.welleno.sdk.gosdk.dialog.CallBackListener;
import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.util.DialogUtil;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.gosdk.view.LoadingView;
import cn.welleno.sdk.multisdk.CommonGame;

/**
 * SDK接口
 * 
 */
@SuppressWarnings("unused")
public class GoGameSDK {

	public static final String TAG = "GoGameSDK";
	/**
	 * Values 1-4 are the only types submitRoleInfo accepts; it checks the range, not membership,
	 * so any new type must keep the values contiguous.
	 */
	public static final int SUBMIT_TYPE_LOGIN = 1;
	public static final int SUBMIT_TYPE_CREATE_ROLE = 2;
	public static final int SUBMIT_TYPE_LEVEL_UP = 3;
	public static final int SUBMIT_TYPE_LOGOUT = 4;
	/**
	 * Null until initSDK runs; each initSDK call replaces it with a new instance.
	 */
	private static GoGameSDK goGameSDK;

	/**
	 * Set only by submitRoleData; the logouts triggered by platform callbacks and by the
	 * account-switch dialog pass this value, which is null if the game never submitted role data.
	 */
	private UserInfo userInfo;
	private RoleInfo roleInfo;
	private Context context;
	private static boolean DebugLog = true;
	public static void initSDK(Context context,String appId,String appKey)
	{
		goGameSDK=new GoGameSDK(context,appId,appKey);
	}
	
	/**
	 * Logs an error and returns null before initSDK, so callers must check the result.
	 */
	public static GoGameSDK getGoGameSDK()
	{
		if(goGameSDK==null)
		{
			Utils.showLog(Utils.ERROE, TAG,"getGoGameSDK() Error!goGameSDK is null!");
			return null;
		}
		else
		{
			return goGameSDK;
		}
	}
	
	//多SDK接口;
	private MultiSDKInterface sdkapi;
	private SdkUtil sdk;
	/**
	 * Private so that only initSDK creates instances; every delegating method below depends on the
	 * sdkapi obtained here from appId and appKey.
	 */
	private GoGameSDK(Context context,String appId,String appKey) {
		this.context=context;
		sdk=new SdkUtil(context);
		if(sdk!=null){
			sdkapi=sdk.initSdk(context,appId,appKey);
		}
	}

	public void goGameStartPage(Context context){
		LoadingView.luanch(context);
	}

	/**
	 * 用户登录
	 * 
	 * @param listener
	 */
	public void login(final Context context, final ResultListener listener) {
		
		// With a null listener no login is started and only a message is shown; otherwise the
		// platform result is relayed through a wrapper.
		if(listener!=null){
			Utils.showLog(Utils.DEBUG, TAG,"Game login");
			sdkapi.login(context, new ResultListener() {

				@Override
				public void onSuccess(Bundle dataInfo) {
					Utils.showLog(Utils.DEBUG, TAG,"Game login onSuccess:"+dataInfo);
					// The game's onSuccess runs before setLogin(true), and a failure never changes
					// the login flag.
					listener.onSuccess(dataInfo);
					if(sdk!=null){
						sdk.setLogin(true);
					}
				}
				@Override
				public void onFailture(int code, String msg) {
					Utils.showLog(Utils.DEBUG, TAG,"Game login onFailture:"+msg);
					listener.onFailture(code, msg);
				}
			});
		}else{
			Utils.showMsg(context, "GoGameSDK Login Call Error!listener is null!");
		}
		// Runs on every login call when sdkapi exists, including the null-listener case where no
		// login was started.
		if(sdkapi!=null){
			Utils.showLog(Utils.DEBUG, TAG,"Init GoGameSDK Finish!");
			sdk.isGameActivation(context);
		}
	}

	
	
	/**
	 * 支付接口
	 * 
	 * @param context
	 * @param payInfo
	 * @param listener
	 */
	public void pay(final Context context, final PayInfo payInfo, final ResultListener listener) {
		Utils.showLog(Utils.DEBUG, TAG,"Game pay");
		// Checks run in order: listener, then payInfo contents, then network; only when all of
		// them pass does sdkapi receive the payment.
		if (listener == null) {
			Utils.showLog(Utils.ERROE, GoGameSDK.TAG,"Call Pay Fail!ResultListener is Null!");
		} else if (!checkPayInfo(context, payInfo)) {
			// checkPayInfo has already shown the specific problem; the game only gets the generic
			// code 2005.
			listener.onFailture(Contants.PAY_ERROR_CODE,Contants.PAY_ERROR_MSG);
		} else if (NetworkUtil.isNetworkConnected(context) == false) {
			// Retry calls pay again with the same arguments, so every check, including the network
			// test, runs again.
			ShowNetErrorDialog dialog = new ShowNetErrorDialog(context,new CallBackListener() {
						@Override
						public void tryAgain() {
							pay(context, payInfo, listener);
						}
					});
			dialog.show();
		} else {
			Utils.showLog(Utils.DEBUG, GoGameSDK.TAG,"ProductId:" +payInfo.getProductId());
			sdkapi.pay(context, payInfo, listener);
		}
	}
	/** 切换账号接口 */
	public void switchAccount(final Context context,UserInfo userInfo,final ResultListener listener){
		// SdkUtil logs out the current game session first, then the platform switches account if
		// it supports it; both receive the same listener.
		if(sdk!=null){
			Utils.showLog(Utils.DEBUG, TAG,"GoGame switchAccount");
			sdk.gameLogout(context, userInfo, listener);
		}
		if(sdkapi instanceof MultiSDKSwitchAccountInterface){
			((MultiSDKSwitchAccountInterface)sdkapi).switchAccount(context, userInfo, listener);
		}		
	}
	/** 用户注销回调接口 */
	private SDKCallBackListener cbListener;
	public void setCallBackListener(final SDKCallBackListener listener) {
		// The listener is stored for onKeyLongPress even when the platform has no callback
		// support; a null listener keeps any earlier one.
		if (listener != null) {
			cbListener = listener;
			if (sdkapi instanceof MultiSDKCallBackInterface) {
				((MultiSDKCallBackInterface) sdkapi).setCallBackListener(new SDKCallBackListener() {
					
					@Override
					public void onCallBack(int code, String msg) {
						// On a platform callback, the game session is logged out with the stored
						// context and userInfo before the game hears the code and message.
						if (sdk != null) {
							sdk.gameLogout(context, userInfo, null);
						}
						listener.onCallBack(code, msg);
						Utils.showLog(Utils.DEBUG, GoGameSDK.TAG,"GoGame SDKCallBack to switch Account!");
					}
				});
			}
		} else {
			Utils.showLog(Utils.DEBUG, GoGameSDK.TAG,"SDKCallBackListener is Null!");
		}
	}

	
	private long mExitTime;
	/** 提交角色信息接口 */
	@Deprecated
	public void submitRoleData(Context context,UserInfo userInfo) {
		Utils.debug(null,"submitRoleData!userInfo is null?" + (userInfo == null));

		Utils.showPriLog(Utils.DEBUG, GoGameSDK.TAG,"submitRoleData:" + userInfo);
		// Kept for the logout paths in setCallBackListener and onKeyLongPress; the platform takes
		// the data if it implements MultiSDKDataInterface, otherwise SdkUtil submits it.
		this.userInfo=userInfo;
		if (sdkapi instanceof MultiSDKDataInterface) {
			((MultiSDKDataInterface) sdkapi).submitRoleData(context,userInfo);
		} else {
			sdk.submitData(context, userInfo);
		}
	}

	public void submitRoleInfo(Context context,RoleInfo roleInfo, int submitType) {
		Utils.debug(GoGameSDK.TAG,"submitRoleInfo!roleInfo is null?" + (roleInfo == null));
		Utils.debug(GoGameSDK.TAG,"submitRoleInfo:" + roleInfo);
		// Null role data or a type outside 1-4 only shows a message; for example, submitType 5 is
		// rejected and nothing is stored or sent.
		if(roleInfo==null){
			Utils.showMsg(context, "角色运营数据不能为空!");
		}
		else if(submitType < SUBMIT_TYPE_LOGIN || submitType > SUBMIT_TYPE_LOGOUT)
		{
			 Utils.showMsg(context, "角色运营数据提交类型有误!");
		}
		else{
			this.roleInfo=roleInfo;
			if (sdkapi != null) {
				if(sdkapi instanceof MultiSDKRoleInfoInterface){
					((MultiSDKRoleInfoInterface) sdkapi).submitRoleInfo(context,roleInfo,submitType);
				}
				// Level-up submissions (type 3) skip the CommonGame server upload, while login,
				// role creation and logout (1, 2, 4) go to both targets when sdkapi supports them.
				if(sdkapi instanceof CommonGame && submitType != SUBMIT_TYPE_LEVEL_UP ){
					((CommonGame) sdkapi).onSubmitRoleInfoToServer(context, roleInfo);
				}
			}
		}
	}

	public void onResume(Context context){
		Utils.showLog(Utils.DEBUG, TAG,"onResume");
		// Resume, pause and destroy reach the platform only through MultiSDKLifeMangeInterface;
		// start, stop, restart and create below need MultiSDKMoreLifeManageInterface instead.
		if(sdkapi instanceof MultiSDKLifeMangeInterface){
			((MultiSDKLifeMangeInterface)sdkapi).onResume(context);
		}
	}
	public void onPause(Context context){
		Utils.showLog(Utils.DEBUG, TAG,"onPause");
		if(sdkapi instanceof MultiSDKLifeMangeInterface){
			((MultiSDKLifeMangeInterface)sdkapi).onPause(context);
		}
	}
	public void onDestroy(Context context){
		Utils.showLog(Utils.DEBUG, TAG,"onDestroy");
		if(sdkapi instanceof MultiSDKLifeMangeInterface){
			((MultiSDKLifeMangeInterface)sdkapi).onDestroy(context);
		}
	}	
	public void onStart(Context context){
		Utils.showLog(Utils.DEBUG, TAG,"onStart");
		if(sdkapi instanceof MultiSDKMoreLifeManageInterface){
			((MultiSDKMoreLifeManageInterface)sdkapi).onStart(context);
		}
	}
	public void onStop(Context context){
		Utils.showLog(Utils.DEBUG, TAG,"onStop");
		if(sdkapi instanceof MultiSDKMoreLifeManageInterface){
			((MultiSDKMoreLifeManageInterface)sdkapi).onStop(context);
		}
	}
	public void onRestart(Context context){
		Utils.showLog(Utils.DEBUG, TAG,"onReStart");
		if(sdkapi instanceof MultiSDKMoreLifeManageInterface){
			((MultiSDKMoreLifeManageInterface)sdkapi).onRestart(context);
		}
	}
	public void onCreate(Context context){
		Utils.showLog(Utils.DEBUG, TAG,"onCreate");
		if(sdkapi instanceof MultiSDKMoreLifeManageInterface){
			((MultiSDKMoreLifeManageInterface)sdkapi).onCreate(context);
		}
	}
	public void onNewIntent(Intent intent){
		Utils.showLog(Utils.DEBUG, TAG,"onNewIntent");
		// onNewIntent, onActivityResult and onIntent are forwarded only when sdkapi implements
		// MultiSDKOnIntentInterface.
		if(sdkapi instanceof MultiSDKOnIntentInterface){
			((MultiSDKOnIntentInterface)sdkapi).onNewIntent(intent);
		}
	}
	public void onActivityResult(int requestCode, int resultCode,Intent data){
		Utils.showLog(Utils.DEBUG, TAG,"onActivityResult");
		if(sdkapi instanceof MultiSDKOnIntentInterface){
			((MultiSDKOnIntentInterface)sdkapi).onActivityResult(requestCode, resultCode, data);
		}
	}
	public void logout(final Context context,UserInfo userInfo,final ResultListener listener) {
		// The userInfo parameter shadows the field, so the callback logs out the user given here.
		// SdkUtil logout and clearing the login flag wait for the platform callback, whatever code
		// it carries.
		sdkapi.logout(context, userInfo, new SDKCallBackListener() {
			@Override
			public void onCallBack(int code, String msg) {
				sdk.gameLogout(context, userInfo, listener);
				sdk.setLogin(false);
			}
		});
	}
	/** 返回键处理 */
	public void onBackPressed(){
			Utils.debug(TAG,"onBackPressed");
			// Back press, attachBaseContext and configuration changes are forwarded only when
			// sdkapi implements MultiSDKOtherInterface.
			if(sdkapi instanceof MultiSDKOtherInterface){
				((MultiSDKOtherInterface)sdkapi).onBackPressed();
			}
	}
	/** 转发attachBaseContext(Context base) */
	public void attachBaseContext(Context base){
		Utils.debug(TAG,"attachBaseContext");
		if(sdkapi instanceof MultiSDKOtherInterface){
			((MultiSDKOtherInterface)sdkapi).attachBaseContext(base);
		}
	}
	/** 横竖屏切换 */
	public void onConfigurationChanged(Configuration newConfig){
		Utils.debug(TAG,"onConfigurationChanged");
		if(sdkapi instanceof MultiSDKOtherInterface){
			((MultiSDKOtherInterface)sdkapi).onConfigurationChanged(newConfig);
		}
	}	
	/** 验证商品支付信息 */
	public boolean checkPayInfo(Context context,PayInfo payInfo) {
		// Checks stop at the first problem, show it to the user and return false. userInfo,
		// userId, productId and productName must be non-null, and productMsg may be null but no
		// longer than 30 characters.
		boolean flag = false;
		if (payInfo.getUserInfo() == null) {
			Utils.showMsg(context,"Call Go Pay method fail!\n  UserInfo object is null!");
		} else if (payInfo.getUserInfo().getUserId() == null) {
			Utils.showMsg(context,"Call Go Pay method fail!\n  Userid is null!");
		} else if (payInfo.getProductId() == null) {
			Utils.showMsg(context,"Call Go Pay method fail!\n  Productid is null!");
		} else if (payInfo.getProductName() == null) {
			Utils.showMsg(context,"Call Go Pay method fail!\n  ProductName is null!");
		} else if (payInfo.getProductMsg() != null&& payInfo.getProductMsg().length() > 30) {
			Toast.makeText(context, "商品简介过长，不能大于30字", Toast.LENGTH_SHORT).show();
		} else {
			// The amount must be present and at least 0.01: 0.005 fails with a toast, while 0.01
			// passes and returns true.
			Double price = payInfo.getAmount();
			if (price != null) {
				if (price < 0.01) {
					Toast.makeText(context, "商品单价不能小于0.01个元", Toast.LENGTH_SHORT).show();
				} else {
					/**打印用户信息*/
					UserInfo user = payInfo.getUserInfo();
					Utils.showLog(Utils.DEBUG, GoGameSDK.TAG, "UserInfo(balance="+ user.getBalance() + ",vipLevel="
							+ user.getVipLevel() + ",grade="
							+ user.getGame_grade());
					flag = true;
				}
			} else {
				Toast.makeText(context, "商品单价不能为空", Toast.LENGTH_SHORT).show();
			}
		}
		return flag;
	}

	public static boolean isDebugLog() {
		return DebugLog;
	}

	public static void setDebugLog(boolean debugLog) {
		DebugLog = debugLog;
	}

	public SdkUtil getSdk(){
		return sdk;
	}
	public void onIntent(Intent intent){
		if(sdkapi instanceof MultiSDKOnIntentInterface){
			((MultiSDKOnIntentInterface)sdkapi).onIntent(intent);
		}
	}	
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Returns true for every volume-down ACTION_DOWN event; startTracking on the first one
		// (repeat count 0) is what lets Android deliver onKeyLongPress for that key.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getRepeatCount() == 0) {
				Utils.debug(TAG, "onKeyDown-->KEYCODE_VOLUME_DOWN");
				event.startTracking();
			}
			return true;
		}
		return false;
	}
	
	public boolean onKeyLongPress(final Activity activity,int keyCode, KeyEvent event){
		// A long volume-down press with an activity opens a prompt to switch accounts, and returns
		// true right after showing the dialog.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && activity!=null) {
			Utils.debug(TAG, "onKeyLongPress-->KEYCODE_VOLUME_DOWN");
			DialogUtil.showDialog(activity, "切换账号", "是否切换登陆账号?", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Without a listener from setCallBackListener the dialog click does nothing;
					// otherwise the game gets code 2006, then the session is logged out with the
					// stored context and userInfo.
					if(cbListener!=null){
						cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, Contants.ACCOUNT_CHANGE_MSG);
						if (sdk != null) {
							sdk.gameLogout(context, userInfo, null);
						}
						Utils.debug(GoGameSDK.TAG,"GoGame SDKCallBack to switch Account!");
					}
				}
			});
			return true;
		}
		return false;
	}
}
