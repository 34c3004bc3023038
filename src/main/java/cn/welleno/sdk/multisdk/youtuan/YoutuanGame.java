/*
 * Plugs YTPlatform into CommonGame through its protected hooks, using the inherited context,
 * activity, configInfo, payInfo, orderNumber, listeners and init flags. onCreate with an Activity
 * starts initSDK. A callback code of 200 sets isInitSucc and, if doLogin asked earlier through
 * isTryAgain, opens the login view. A login code of 107 sets isLogin and passes the open id on;
 * isLogin then controls the floating window in onResume and onPause. doSdkPay opens the pay center
 * for orderNumber, doSdkLogout clears isLogin and releases the SDK, and role data goes to
 * collectGameData.
 */
package cn.welleno.sdk.multisdk.youtuan;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKRoleInfoInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.youtuan.platform.open.YTCallbackListener;
import com.youtuan.platform.open.YTLogin;
import com.youtuan.platform.open.YTLoginListener;
import com.youtuan.platform.open.YTPlatform;

public class YoutuanGame extends CommonGame implements MultiSDKLifeMangeInterface, MultiSDKCallBackInterface, MultiSDKMoreLifeManageInterface, MultiSDKDataInterface,
        MultiSDKRoleInfoInterface {

    public static final String TAG = "GoGameSDK";
    /**
     * Set only by login code 107 and cleared in doSdkLogout. While it is false, onResume and
     * onPause leave the floating window alone.
     */
    private boolean isLogin = false;

    public YoutuanGame(Context context, ConfigInfo configBean) {
        super(context, configBean);
        Utils.showLog(Utils.DEBUG, TAG, "Tuanyou game sdk init");
    }

    public static YoutuanGame newInstance(Context context, ConfigInfo configBean) {
        return new YoutuanGame(context, configBean);
    }

    @Override
    protected void doLogin() {
        // When initialisation is still pending or has failed, isTryAgain makes a later 200
        // callback open the login view. initSDK is called again here, so a failed first init is
        // retried.
        if (isInitSucc) {
            Login();
        } else {
            // 初始化成功后再自动登录
            isTryAgain = true;
            initSdk(context);
        }
    }

    public synchronized void Login() {
        YTPlatform.getInstance().YTLoginView(context, new YTLoginListener() {
            @Override
            public void callback(int code, YTLogin ytLogin) {
                // Other codes are ignored. 104 reaches cbListener only when one has been set.
                switch (code) {
                    //登录成功
                    case 107:
                        isLogin = true;
                        onGotUserInfoByToken("", ytLogin.getOpenId());
                        break;
                    case 104:
                        //切换账号消息回调
                        if (cbListener != null) {
                            cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void doSdkPay() {

    	String cpOrderId = orderNumber;
    	// intValue truncates, so 9.99 is sent as 9. The paying user's zone id goes as a string,
    	// the product name as the description, and orderNumber as the order id.
    	int payMoney = payInfo.getAmount().intValue();
    	String payDes = payInfo.getProductName();
        YTPlatform.getInstance().enterPayCenterView(
                context, String.valueOf(payInfo.getUserInfo().getZoneId()),
                cpOrderId, payMoney, payDes, new YTCallbackListener() {
                    @Override
                    public void callback(int code) {
                        // 105 reports PAY_NOT_FINISH_CODE, and 106 leaves the success report to
                        // callPaySuccess. Any other code produces no result.
                        switch (code) {
                            //支付未完成
                            case 105:
                                if (payListener != null) {
                                    payListener.onFailture(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
                                }
                                break;
                            //支付成功
                            case 106:
                                callPaySuccess();
                                break;
                        }
                    }
                });
    }

    @Override
    protected void doSdkLogout() {
        // CommonGame.logout has already reported 2007; releaseRes only frees the SDK.
        isLogin = false;
        // The code passed to the releaseRes callback is ignored.
        YTPlatform.getInstance().releaseRes(context, new YTCallbackListener() {
            @Override
            public void callback(int code) {
            }
        });

    }

    private void initSdk(Context context) {
        Utils.debug(TAG, "initsdk");
        // Both onCreate and doLogin can start this; the orientation flag comes from
        // configInfo.isLand(). Codes 100, 101 and 102 are only logged and leave isInitSucc
        // unchanged, so a later doLogin retries.
        YTPlatform.getInstance().initSDK(context,
                configInfo.getAppid(),
                configInfo.getAppkey(),
                1,
                configInfo.getAppSecret(),
                configInfo.isLand(),
                new YTCallbackListener() {

                    @Override
                    public void callback(int code) {
                        Log.d(TAG, "code:" + code);
                        switch (code) {
                            case 200:
                                Utils.debug(TAG, "initsdk SUCCESS");
                                isInitSucc = true;
                                // Because isTryAgain is cleared after Login, a 200 from a repeated
                                // init opens no second login view unless doLogin asked again.
                                if (isTryAgain) {
                                    Login();
                                    isTryAgain = false;
                                }
                                break;
                            case 100:
                                Utils.debug(TAG, "initsdk NETWORK_ERROR");
                                break;
                            case 101:
                                Utils.debug(TAG, "initsdk SERVER_BUSY");
                                break;
                            case 102:
                                Utils.debug(TAG, "initsdk OAUTH_FAIL");
                                break;
                        }
                    }
                });
    }

    @Override
    public void setCallBackListener(SDKCallBackListener listener) {
        cbListener = listener;
    }

    @Override
    public void onCreate(Context context) {
        // A non-Activity context starts nothing here, and initialisation is then left to doLogin.
        if (context != null && context instanceof Activity) {
            this.context = context;
            this.activity = (Activity) context;
            initSdk(context);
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

    @Override
    public void onResume(Context context) {
        // The float is shown only after a successful login and needs a non-null context.
        if (isLogin && context != null) {
            YTPlatform.getInstance().YTShowFloat(context);
        }
    }

    @Override
    public void onPause(Context context) {
        if (isLogin) {
            YTPlatform.getInstance().YTHideFloat();
        }
    }

    @Override
    public void onDestroy(Context context) {
        // Called on every destroy, whether or not a login happened.
        YTPlatform.getInstance().YTRecycleFloat();
    }

    @Override
    public void submitRoleData(Context context, UserInfo userInfo) {
        if (context != null && userInfo != null) {
            // Always reports with type 1, using the user's zone, nickname and grade.
            YTPlatform.getInstance().collectGameData(context, 1, String.valueOf(userInfo.getZoneId()), userInfo.getNickName(), String.valueOf(userInfo.getGame_grade()), "");
        }
    }

    @Override
    public void submitRoleInfo(Context context, RoleInfo roleInfo, int submitType) {
        if (context != null && roleInfo != null) {
            Utils.debug(TAG, "submitRoleInfo-->roleInfo=" + roleInfo.toString());
            int loginType;
            // Only login and create-role submissions are reported, as types 1 and 2; any other
            // submitType is ignored.
            switch (submitType) {
                case GoGameSDK.SUBMIT_TYPE_LOGIN:
                    loginType = 1;
                    YTPlatform.getInstance().collectGameData(context, loginType, String.valueOf(roleInfo.getZoneId()), roleInfo.getRoleName(), String.valueOf(roleInfo.getRolelevel()), "");
                    break;
                case GoGameSDK.SUBMIT_TYPE_CREATE_ROLE:
                    loginType = 2;
                    YTPlatform.getInstance().collectGameData(context, loginType, String.valueOf(roleInfo.getZoneId()), roleInfo.getRoleName(), String.valueOf(roleInfo.getRolelevel()), "");
                    break;
            }
        }
    }
}
