/*
 * Bridges the shared CommonGame login, pay and logout flow to GameCenterSDK. The constructor
 * initializes the SDK when given an Application context. doLogin then chains three asynchronous
 * SDK calls (login, token and ssoid fetch, user-info lookup), each started from the previous
 * call's success callback, and keeps the token and ssoid in fields. doSdkPay turns the order into
 * an SDK PayInfo and maps its callbacks onto callPaySuccess or callPayFail. logout goes through
 * the SDK's exit callback.
 */
package cn.welleno.sdk.multisdk.oppo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoSingleGame extends CommonGame implements MultiSDKInterface,MultiSDKLifeMangeInterface {
	public final static String TAG = OppoSingleGame.class.getSimpleName();
	private String mytoken;
	private String myssoid;
	public OppoSingleGame(Context context, ConfigInfo bean) { 
		super(context, bean);
		initSDK();
	}

	/**
	 * Only an Application context initializes the SDK; with an Activity or null context nothing is
	 * initialized here. It runs from the constructor after super(...), reading the inherited
	 * context and configInfo.
	 */
	private void initSDK(){	
		if(context != null && context instanceof	Application) {
			  String appSecret = configInfo.getAppSecret();	
			  GameCenterSDK.init(appSecret, context);
		}
	}	 
	
	@Override
	protected void doLogin() {
		 GameCenterSDK.getInstance().doLogin(context, new ApiCallback() {	
             @Override
             public void onSuccess(String resultMsg) {
            	 Utils.debug(TAG, "Oppo doLogin onSuccess-->resultMsg="+resultMsg);
            	 // Login success carries no identity by itself; the token and ssoid come from this
            	 // follow-up call.
            	 doGetTokenAndSsoid();
             }
             @Override
             public void onFailure(String resultMsg, int resultCode) {
            	 Utils.debug(TAG, "Oppo doLogin onFailure-->resultMsg="+resultMsg+",resultCode="+resultCode);
            	 onLoginFail(Contants.LOGIN_FAIL_CODE, resultMsg);
             }
		 });
	}


	/**
	 * 
	* Function: 获取token和ssoid<br/> 
	*
	 */
	public void doGetTokenAndSsoid(){
		GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
            	Utils.debug(TAG, "Oppo doGetTokenAndSsoid onSuccess");
            	try {
            		// getString throws JSONException when "token" or "ssoid" is absent, and the
            		// catch below only prints the trace, so no login result is delivered in that
            		// case.
            		JSONObject json = new JSONObject(resultMsg);
    				String token = json.getString("token");
    				String ssoid = json.getString("ssoid");
    				// The pair is handed on first, then stored in the fields and reused for the
    				// user-info request.
    				onGotUserInfoByToken(token, ssoid);
    				mytoken = token;
    				myssoid = ssoid;
    				doGetUserInfoByCpClient(mytoken,myssoid);
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
            }  
            @Override
            public void onFailure(String content, int resultCode) {
            	Utils.debug(TAG, "Oppo doGetTokenAndSsoid onFailure-->content="+content+",resultCode="+resultCode);
            }  
        });
	}
	
	
	/**
	 * 
	* Function: 在CP客户端直接获取oppo用户信息<br/> 
	*
	 */
	private void doGetUserInfoByCpClient(String token,String ssoid){
		ReqUserInfoParam infoParam = new ReqUserInfoParam(token,ssoid);
		// Both outcomes are only logged; the login result was already delivered through
		// onGotUserInfoByToken.
		GameCenterSDK.getInstance().doGetUserInfo(infoParam, new ApiCallback(){
            @Override
            public void onSuccess(String resultMsg) {
            	 Utils.debug(TAG, "Oppo doGetUserInfoByCpClient onSuccess-->resultMsg="+resultMsg);
            }
            @Override
            public void onFailure(String resultMsg, int resultCode) {
            	 Utils.debug(TAG, "Oppo doGetUserInfoByCpClient onFailure-->resultMsg="+resultMsg+",resultCode="+resultCode);
            }  
		  }
		);
	}
	@Override
	protected void doSdkLogout() {
	}
	 
	 @Override
	 protected void doSdkPay() {
		 // The amount is sent as an int in hundredths, rounded rather than truncated: 0.1 times
		 // 100.0 gives 10.000000000000002, which rounds to 10, and 6.0 gives 600. The order number
		 // fills both of the first two constructor arguments.
		 PayInfo myPayInfo = new PayInfo(orderNumber, orderNumber, (int) Math.round(payInfo.getAmount()*100.0)); 
		 myPayInfo.setProductDesc(payInfo.getProductMsg());    
		 myPayInfo.setProductName(payInfo.getProductName());  
		 myPayInfo.setShowCpSmsChannel(false); 
		 myPayInfo.setCallbackUrl("http://pay.example/icallback.php/icallback/ICallback16");
		 GameCenterSDK.getInstance().doSinglePay(context, myPayInfo, new SinglePayCallback() {  
			  @Override
			  public void onSuccess(String resultMsg) { 
				  Utils.debug(TAG, "Oppo pay onSuccess --> resultMsg=" + resultMsg);   
				  callPaySuccess();
			  }  
			  
			  @Override
			  public void onFailure(String resultMsg, int resultCode) {
				  Utils.debug(TAG, "Oppo pay onFailure --> resultMsg="+resultMsg+",resultCode="+resultCode); 
				  callPayFail(Contants.PAY_FAIL_CODE,resultMsg);
			  }	
			  
			  // A carrier-pay callback also ends in callPaySuccess, after logging the PayInfo when
			  // one is given.
			  @Override
			  public void onCallCarrierPay(PayInfo payInfo, boolean bySelectSMSPay) {
				  Utils.debug(TAG, "Oppo pay onCallCarrierPay --> bySelectSMSPay="+bySelectSMSPay);
				  if(payInfo!=null){
					  Utils.debug(TAG, "Oppo pay onCallCarrierPay --> bySelectSMSPay="+payInfo.toString());
				  }
				  callPaySuccess();
			  }
		});
	} 

	 @Override
	 public void logout(Context context, UserInfo userinfo,
			 SDKCallBackListener listener) {
		 
		 // The cast requires an Activity context. When the exit callback fires, the Activity is
		 // finished first, and then the listener, if set, gets GAME_LOGOUT_CODE.
		 GameCenterSDK.getInstance().onExit((Activity) context, new GameExitCallback() {
			 @Override
			 public void exitGame() {
				 ((Activity) context).finish(); 
				 if(listener!=null){
					 listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
				 }
			 }
		 });
		 
	 }
	 
	@Override
	public void onResume(Context context) {}
	@Override
	public void onPause(Context context) {}
	@Override
	public void onDestroy(Context context) {}
	
}
