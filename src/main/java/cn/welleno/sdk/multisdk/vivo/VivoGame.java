/*
 * Connects CommonGame to the vivo union SDK for login, payment, exit and role reporting. The
 * constructor reads cpId, appId and appKey from the config and starts the SDK only when appId is
 * present. onCreate then stores the Activity and registers the account callback, and doLogin uses
 * that Activity. A login result flows to onGotUserInfoByToken and stores the openId that later
 * payments use as the uid. pay switches to the UI thread, asks the server for an order, and only
 * then opens vivo's payment, which ends in callPaySuccess or callPayFail.
 */
package cn.welleno.sdk.multisdk.vivo;

import android.app.Activity;
import android.content.Context;

import cn.welleno.api.Contants;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.gosdk.task.PayInfoListenerVivo;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;
import java.util.Map;

public class VivoGame extends CommonGame implements MultiSDKDataInterface,
        MultiSDKCallBackInterface, MultiSDKMoreLifeManageInterface {
    public static final String TAG = VivoGame.class.getSimpleName();
    /**
     * Set once VivoUnionSDK.initSdk has run; onCreate registers the account callback only when
     * this is true, so a missing appId leaves login results unhandled.
     */
    private boolean initSdk = false;
    private VivoPayInfo mVivoPayInfo;
    private Map<String, String> para = new HashMap<String, String>();
    /**
     * Filled by the login callback and sent as the uid of each vivo payment, so it is null if a
     * payment starts before login.
     */
    private String mOpenId;
    private String cpId;
    private String appId;
    private String appKey;

    public VivoGame(Context context, ConfigInfo configBean) {
        super(context, configBean);
        if (null != configInfo) {
            cpId = configInfo.getCpId();
            appId = configInfo.getAppid();
            appKey = configInfo.getAppkey();
            Utils.debug(TAG, "new VivoGame!appid=" + appId + "cpid=" + cpId);
        }
        // Initialization is skipped when appId is empty, which includes the case where configInfo
        // was null and appId was never assigned.
        if (!initSdk && !Utils.isEmpty(appId)) {
            Utils.debug(TAG, "Vivo sdk init!");
            VivoUnionSDK.initSdk(context, appId, false);
            initSdk = true;
        }
    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
        // activity is kept only for Activity contexts; registerAccountCallback and doLogin both
        // use it, so an Application context leaves them without one.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        if (initSdk) {
            registerAccountCallback();
        }
    }

    @Override
    public synchronized void doLogin() {
        VivoUnionSDK.login(activity);
    }


    /**
     * 为“登录/注销”监听回调接口提供注册
     */
    private void registerAccountCallback() {
        if (activity != null) {
            VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
                // The token and openId go to onGotUserInfoByToken in CommonGame, which carries the
                // login onwards.
                public void onVivoAccountLogin(String userName, String openId, String authToken) {
                    mOpenId = openId;
                    onGotUserInfoByToken(authToken, openId);
                }

                public void onVivoAccountLoginCancel() {
                }

                // A vivo logout is reported to the game as an account switch through cbListener,
                // which setCallBackListener supplies.
                public void onVivoAccountLogout(int requestCode) {
                    if (cbListener != null) {
                        cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
                    }
                }
            });
        }
    }

    @Override
    public void pay(Context context, PayInfo payInfo, ResultListener listener) {
        this.context = context;
        this.payInfo = payInfo;
        this.payListener = listener;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doSdkPay();
            }
        });
    }

    @Override
    public synchronized void doSdkPay() {
        if (payInfo != null) {
            // The amount is scaled by 100 and rounded to a whole number, for example 6.5 becomes
            // 650, and sent as a string with the order request.
            String orderAmount = String.valueOf(Math.round(payInfo.getAmount().doubleValue() * 100.0));
            String orderTitle = payInfo.getProductName();
            String orderDesc = payInfo.getProductMsg();
            payTask = GotPayOrderTask.newInstance();
            // The server order comes first; the vivo payment starts only from its success
            // callback, using the transNo and signature the server returns.
            payTask.doRequestVivo(context, configInfo, payInfo, orderAmount, orderTitle, orderDesc, new PayInfoListenerVivo() {
                @Override
                public void onGotOrderInfo(String order_number, String accessKey, String orderAmount, String transNo, String signature) {
                    Utils.debug(TAG, "doRequestVivo:order_number=" + order_number + ",transNo=" + transNo + ",mOpenId=" + mOpenId);
                    orderNumber = order_number;
                    // Inside this callback orderAmount is the parameter the server returned, not
                    // the value computed above, and it becomes the product price.
                    VivoPayInfo.Builder build = new VivoPayInfo.Builder();
                    build.setProductName(payInfo.getProductName())
                            .setProductDes(payInfo.getProductMsg())
                            .setProductPrice(orderAmount)
                            .setVivoSignature(accessKey)
                            .setAppId(appId)
                            .setTransNo(transNo)
                            .setUid(mOpenId);
                    mVivoPayInfo = build.build();
                    Utils.debug(TAG, "doRequestVivo:mVivoPayInfo=" + mVivoPayInfo.toString());
                    VivoUnionSDK.pay((Activity) context, mVivoPayInfo, new VivoPayCallback() {
                        @Override
                        public void onVivoPayResult(String transNo, boolean isSucc, String errorCode) {
                            Utils.debug(TAG, "VivoUnionSDK:isSucc=" + isSucc + ",transNo=" + transNo + ",errorCode=" + errorCode);
                            // Both outcomes end the payment through CommonGame, with vivo's error
                            // code passed as the failure message.
                            if (isSucc) {
                                callPaySuccess();
                            } else {
                                callPayFail(Contants.PAY_FAIL_CODE, errorCode);
                            }
                        }
                    });
                }

                @Override
                public void onGotFail(int code, String msg) {
                    Utils.debug(TAG, "VivoUnionSDK:msg=" + msg + ",code=" + code);
                    callPayFail(code, msg);
                }
            });
        }
    }

    @Override
    protected void doSdkLogout() {

    }

    @Override
    public void logout(Context context, UserInfo userInfo, final SDKCallBackListener listener) {
        // Shows vivo's exit dialog; the listener hears of the logout only on confirm, and cancel
        // changes nothing.
        VivoUnionSDK.exit((Activity) context,
                new VivoExitCallback() {
                    public void onExitCancel() {
                    }

                    public void onExitConfirm() {
                        listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
                    }
                });
    }

    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onStop(Context context) {
    }

    @Override
    public void onRestart(Context context) {
    }

    @Override
    public void submitRoleData(Context context, UserInfo userInfo) {
        // Null role data only shows a message; otherwise the grade and zone id are turned into
        // strings for VivoRoleInfo.
        if (userInfo == null) {
            Utils.showMsg(context, "提交的角色数据不能为空");
        } else {
            VivoRoleInfo vivoRoleInfo = new VivoRoleInfo(userInfo.getUserId(), String.valueOf(userInfo.getGame_grade()),
                    userInfo.getNickName(), String.valueOf(userInfo.getZoneId()), userInfo.getZoneName());
            VivoUnionSDK.reportRoleInfo(vivoRoleInfo);
        }
    }

    @Override
    public void setCallBackListener(SDKCallBackListener listener) {
        this.cbListener = listener;
    }

}
