/*
 * Adapts the Samsung IAppPay login and payment SDK, plus its notice SDK, to the shared CommonGame
 * flow. The constructor reads app credentials from ConfigInfo and records screen orientation;
 * onCreate binds the Activity, stores the package name and initializes IAppPay once. doLogin signs
 * login parameters, hands the SDK's sign value to onGotUserInfoByToken and shows a login notice.
 * doSdkPay signs a transaction built from payInfo and orderNumber and reuses the loginParams kept
 * by the last login, so onCreate must run before login and login before pay. logout shows the quit
 * notice and reports a logout only for its result 2.
 */
package cn.welleno.sdk.multisdk.samsung;

import android.app.Activity;
import android.content.Context;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.samsung.interfaces.callback.ILoginResultCallback;
import com.samsung.interfaces.callback.IPayResultCallback;
import com.samsung.sdk.main.IAppPay;
import com.samsung.sdk.main.IAppPayOrderUtils;
import com.samsung.sdk.notice.SamsungNoticeSdk;
import com.samsung.sdk.notice.callback.SamsungNoticeLoginCallback;
import com.samsung.sdk.notice.callback.SamsungNoticeQuitCallback;
import com.samsung.sdk.notice.main.SamsungNoticeSignUtils;

import java.util.Map;

/**
 * 三星游戏平台SDK功能管理类
 *
 * @Description
 * - 1.多终端多接口SDK适配
 * - 2.初始化SDK并进行相关操作
 */
public class SamsungGame extends CommonGame implements
        MultiSDKMoreLifeManageInterface {
    public static final String TAG = SamsungGame.class.getSimpleName();
    /**
     * Passed as the last argument of IAppPay.init in onCreate; getWaresid declares its own local
     * of the same name, so it does not read or change this field.
     */
    private String acid = "999";

    //from configInfo
    private String appId;
    private String appSecret;
    private String clientID;
    private String clientSecret;

    private String payParams;
    /**
     * Set by doLogin and passed again to IAppPay.startPay, so a pay started before any login in
     * this object sends null here.
     */
    private String loginParams;
    /**
     * Filled from the activity's package name in onCreate; doLogin and showLoginNotice sign with
     * it, so both need onCreate to have run first.
     */
    private String packageStr;
    /**
     * 游戏屏幕方向<br>
     * - 0：横屏;<br>
     * - 1：竖屏.
     */
    private int screenType;
    private String payCallbackUrl = "http://callback.example/icallback.php/icallback/ICallback37";

    public SamsungGame(Context context, ConfigInfo configInfo) {
        super(context, configInfo);
        // Without a ConfigInfo the credentials stay null and screenType keeps its default 0, which
        // means landscape.
        if (this.configInfo != null) {
            appId = this.configInfo.getAppid();
            appSecret = this.configInfo.getAppSecret();
            clientID = this.configInfo.getClientID();
            clientSecret = this.configInfo.getClientSecret();
            // Orientation is read once at construction; a later rotation does not change the value
            // onCreate passes to IAppPay.init.
            if (Utils.isLand(context)) {
                screenType = 0;
            } else {
                screenType = 1;
            }
            Utils.debug(TAG,"SamsungGame init info-->appId="+appId+",clientID="+clientID);
        }
    }

    /**
     * 生成游戏SDK-Game对象
     *
     * @param context          游戏上下文Context对象
     * @param configInfo 第三方游戏配置信息
     * @return 游戏SDK-Game对象
     */
    public static SamsungGame newInstance(Context context, ConfigInfo configInfo) {
        return new SamsungGame(context, configInfo);
    }

    @Override
    public void onCreate(Context context) {
        // A null or non-Activity context is ignored entirely, so the SDK is not initialized until
        // an Activity arrives.
        if (context != null && context instanceof Activity) {
            this.context = context;
            this.activity = (Activity) context;
            packageStr=context.getPackageName();
            // isInitSucc stops a second IAppPay.init when onCreate runs again, for example after
            // the activity is recreated.
            if(!isInitSucc){
                IAppPay.init(activity, screenType, appId, acid);
                isInitSucc = true;
            }
        }
    }

    @Override
    protected void doLogin() {
        // The login request is signed with appSecret over appId and packageStr, and the result
        // stays in the field for doSdkPay.
        loginParams = IAppPayOrderUtils.getLoginParams(appId, packageStr, appSecret);
        IAppPay.startLogin(activity,loginParams,new ILoginResultCallback() {
            @Override
            public void onSuccess(String signValue, Map<String, String> extras) {
                Utils.debug(TAG, "IAppPay.startLogin-->onSuccess:signValue="+signValue);
                // The sign value goes on as the token with no separate user id, and the notice is
                // started right after the user lookup is requested.
                onGotUserInfoByToken(signValue,null);
                showLoginNotice();
            }

            // Failure reaches the login listener as 1000, cancel as 1001.
            @Override
            public void onFaild(String errorCode, String errorMessage) {
                Utils.debug(TAG, "IAppPay.startLogin-->onFaild:errorCode="+errorCode+",errorMessage="+errorMessage);
                onLoginFail(Contants.LOGIN_FAIL_CODE, errorMessage);
            }

            @Override
            public void onCanceled() {
                Utils.debug(TAG, "IAppPay.startLogin-->onCanceled");
                onLoginFail(Contants.LOGIN_CANCEL_CODE, "用户取消登录");
            }
        });
    }

    private void showLoginNotice() {
        String signData = SamsungNoticeSignUtils.getNoticeParams(appId, packageStr, appSecret);

        // The notice callback does nothing, so the login outcome does not depend on the notice
        // result.
        SamsungNoticeSdk.showLoginNotice(activity, appId, signData, new SamsungNoticeLoginCallback() {
            @Override
            public void noticeLoginCallBack(int result, String msg) {
            }
        });
    }

    @Override
    protected void doSdkPay() {
        IAppPayOrderUtils payOrderUtils = new IAppPayOrderUtils();
        payOrderUtils.setAppid(appId);
        // The ware id is the constant 1 whatever product is bought; the product itself is
        // described by name and price.
        payOrderUtils.setWaresid(1);
        payOrderUtils.setWaresname(payInfo.getProductName());
        payOrderUtils.setPrice(payInfo.getAmount());
        // The user id is attached only when a user exists with a non-empty GO user id; otherwise
        // the order is sent without one.
        if (myuserInfo!=null && !Utils.isEmpty(myuserInfo.getGoUserId())) {
            payOrderUtils.setAppuserid(myuserInfo.getGoUserId());
        }
        // The order number serves as both the CP order id and the private info, and the notify URL
        // directs the server-side payment notice to the fixed callback.
        payOrderUtils.setCporderid(orderNumber);
        payOrderUtils.setCpprivateinfo(orderNumber);
        payOrderUtils.setNotifyurl(payCallbackUrl);

        payParams = payOrderUtils.getTransdata(appSecret);
        IAppPay.startPay(activity, loginParams, payParams, new IPayResultCallback() {
            @Override
            public void onPayResult(int resultCode, String signvalue, String resultInfo) {
                Utils.debug(TAG, "IAppPay.startPay-->onPayResult:resultCode="+resultCode+",signvalue="+signvalue+",resultInfo="+resultInfo);
                // Result 0 reports success, 2 unfinished and 3 failure; any other code leaves the
                // pay listener without a callback.
                switch (resultCode) {
                    case 0:
                        callPaySuccess();
                        break;
                    case 2:
                        callPayFail(Contants.PAY_NOT_FINISH_CODE, resultInfo);
                        break;
                    case 3:
                        callPayFail(Contants.PAY_FAIL_CODE, resultInfo);
                        break;
                }
            }
        });
    }

    @Override
    public void logout(Context context, UserInfo userInfo,SDKCallBackListener listener) {
        // Calls without an Activity or without a listener return at once with no callback at all.
        if (context == null || !(context instanceof Activity) || listener==null) {
            return;
        }
        this.context = context;
        this.activity = (Activity) context;
        this.logoutListener=listener;
        doSdkLogout();
    }

    @Override
    protected void doSdkLogout() {
        SamsungNoticeSdk.showQuitNotice(activity,new SamsungNoticeQuitCallback() {
            @Override
            public void noticeQuitCallBack(int result, String msg) {
                Utils.debug(TAG, "SamsungNoticeSdk.showQuitNotice-->code="+result+",resaon="+msg);
                // Only result 2 from the quit notice counts as a logout; every other result is
                // just logged.
                switch (result) {
                    case 2:
                        if(logoutListener!=null){
                            logoutListener.onCallBack(Contants.GAME_LOGOUT_CODE,"用户退出账号");
                        }
                        break;
                }
            }
        });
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

    public int getWaresid() {
        // Falls back to 1 when the product id is empty or not an integer; for example "12" gives
        // 12 and "abc" gives 1.
        int acid = 1;
        if (!Utils.isEmpty(payInfo.getProductId())) {
            try {
                acid = Integer.parseInt(payInfo.getProductId()); // 道具ID
            } catch (NumberFormatException e) {
                e.printStackTrace();
                acid = 1;
            }

        }
        return acid;
    }
}
