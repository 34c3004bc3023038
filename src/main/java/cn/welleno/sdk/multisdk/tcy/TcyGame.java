/*
 * Bridges the TCY open SDK into CommonGame, with every SDK outcome arriving through one listener.
 * The constructor initializes the SDK at application level, and onCreate binds the Activity and
 * registers tcySDKListener, which turns result codes into login continuation, logout callbacks and
 * pay success or failure. doLogin, doSdkPay and logout only fire SDK requests; their results come
 * back later through that listener. The remaining lifecycle methods forward Activity events to
 * TcyOpenApi.
 */
package cn.welleno.sdk.multisdk.tcy;

import android.app.Activity;
import android.content.Context;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.ct108.open.TcyOpenApi;
import com.ct108.opensdk.plugin.TcySDKListener;
import com.ct108.plugin.TcyBusinessContent;

import java.util.Hashtable;

/**
 * TCY游戏平台SDK功能管理类
 *
 * @Description
 * - 1.多终端多接口SDK适配
 * - 2.初始化SDK并进行相关操作
 */
public class TcyGame extends CommonGame implements MultiSDKInterface,
        MultiSDKLifeMangeInterface, MultiSDKCallBackInterface, MultiSDKMoreLifeManageInterface {
    public static final String TAG = TcyGame.class.getSimpleName();

    private boolean isInitSucc;


    /**
     * Receives login, logout and pay results once initInActivity has registered it, and routes
     * them by resultCode; codes not listed below are only logged.
     */
    private TcySDKListener tcySDKListener = new TcySDKListener() {
        @Override
        public void onCallback(int resultCode, int errorCode, String errorMessage, Hashtable<String, String> extra) {
            Utils.debug(TAG,"onCallback-->resultCode="+resultCode+",statusCode="+errorCode+",msg="+errorMessage);
            switch (resultCode){
                case 1://登陆成功
                    // On success the SDK's access token and user id are passed to
                    // onGotUserInfoByToken, which continues the login against the game server.
                    onGotUserInfoByToken(TcyOpenApi.getAccessToken(), String.valueOf(TcyOpenApi.getUserId()));
                    break;
                case 2://登陆失败
                    loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
                    break;
                case 5://退出成功
                    // Code 5 reaches the listener stored by logout; if logout was never called
                    // here, nothing is reported.
                    if(logoutListener!=null){
                        logoutListener.onCallBack(Contants.GAME_LOGOUT_CODE,"用户退出账号");
                    }
                    break;
                case 8://支付完成
                    callPaySuccess();
                    break;
                // Code 9 is reported as a failure and code 12 as unfinished, both with the same
                // message.
                case 9:
                    callPayFail(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
                    break;
                case 12:
                    callPayFail(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
                    break;
            }
        }
    };

    /**
     * 生成游戏SDK-Game对象
     *
     * @param context          游戏上下文Context对象
     * @param configInfo 第三方游戏配置信息
     * @return 游戏SDK-Game对象
     */
    public static TcyGame newInstance(Context context, ConfigInfo configInfo) {
        return new TcyGame(context, configInfo);
    }

    public TcyGame(Context context, ConfigInfo configInfo) {
        super(context, configInfo);
        // Application-level init happens at construction, before onCreate can register the result
        // listener.
        if(context!=null){
            TcyOpenApi.initInApplicaton(context);
            Utils.debug(TAG,"TcyGameSdk init");
        }
    }
    @Override
    public void onCreate(Context context) {
        if (context != null && context instanceof Activity) {
            this.context = context;
            this.activity = (Activity) context;
            TcyOpenApi.onActivityCreate(context);
            // The listener is registered only here, so login and pay results arrive only after an
            // Activity has gone through onCreate.
            TcyOpenApi.initInActivity(context, tcySDKListener);
        }
    }
    @Override
    protected synchronized void doLogin() {
        // Returns at once; the outcome arrives through tcySDKListener as code 1 or 2.
        TcyOpenApi.login();
    }

    @Override
    protected void doSdkPay() {
        String productName = payInfo.getProductName();//道具名称
        // Converts the amount into cents, rounded. For example, 6.5 becomes 650.
        int amount = (int) Math.round(payInfo.getAmount() * 100.0);
        TcyBusinessContent content = new TcyBusinessContent();
        content.setOutOrderNo( orderNumber );//订单号
        content.setPrice(amount);// 以分为单位
        // The user id is read from TcyOpenApi, which holds it after a login.
        content.setUserId(TcyOpenApi.getUserId());// 用户ID
        content.setProductName(productName);
        // The pay outcome arrives later through tcySDKListener as code 8, 9 or 12.
        TcyOpenApi.payForProduct(content);
    }

    @Override
    public void logout(Context context, UserInfo userInfo,SDKCallBackListener listener) {
        this.context = context;
        this.logoutListener=listener;
        // Unlike onCreate, the context is stored without an Activity check and activity is left
        // unchanged; the result arrives as code 5.
        TcyOpenApi.exit();
    }
    @Override
    protected void doSdkLogout() {
    }
    @Override
    public void setCallBackListener(SDKCallBackListener listener) {
        this.cbListener = listener;
    }

    @Override
    public void onStop(Context context) {
    }

    @Override
    public void onStart(Context context) {
        // Lifecycle events are forwarded to TcyOpenApi only for a non-null context.
        if(context!=null)
        TcyOpenApi.onActivityStart(context);
    }

    @Override
    public void onRestart(Context context) {

    }

    @Override
    public void onResume(Context context) {
        if(context!=null)
        TcyOpenApi.onActivityResume(context);
    }

    @Override
    public void onPause(Context context) {
        if(context!=null)
            TcyOpenApi.onActivityPause(context);
    }

    @Override
    public void onDestroy(Context context) {
        if(context!=null)
            TcyOpenApi.onActivityDestroy(context);
    }
}
