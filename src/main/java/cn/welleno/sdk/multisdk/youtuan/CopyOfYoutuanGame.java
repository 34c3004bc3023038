/*
 * Connects YTPlatform to the multi-SDK login, pay, logout and lifecycle interfaces. login and pay
 * store the Context, payment and listener in fields and run on the UI thread. The first login
 * calls initSDK; a callback code of 200 sets initSdk and opens the login view, and any other code
 * fails the login. A login callback of 107 passes the open id to GotUserInfoTask, which turns it
 * into a game-server account for loginListener. pay gets an order number, reports it, then opens
 * the pay center and maps its 105 and 106 results to a failure or a second success.
 */
package cn.welleno.sdk.multisdk.youtuan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.youtuan.platform.open.YTCallbackListener;
import com.youtuan.platform.open.YTLogin;
import com.youtuan.platform.open.YTLoginListener;
import com.youtuan.platform.open.YTPlatform;

public class CopyOfYoutuanGame implements MultiSDKInterface, MultiSDKLifeMangeInterface, MultiSDKCallBackInterface {

    public static final String TAG = "GoGameSDK";
    private boolean initSdk = false;
    private boolean isLogin = false;
    private Context context;
    private ConfigInfo configInfo;
    private GotUserInfoTask userInfoTask;
    private GotPayOrderTask payTask;
    private PayInfo payInfo;
    private SDKCallBackListener cbListener;

    private ResultListener loginListener;
    private ResultListener payListener;
    /**
     * Time of the last logout call that showed the toast. It starts at 0, so the first call always
     * shows the toast, because the current time minus 0 is far above 2000.
     */
    private long mExitTime;

    public CopyOfYoutuanGame(Context context, ConfigInfo configBean) {
        Utils.showLog(Utils.DEBUG, TAG, "sdk init");
        configInfo = configBean;
        this.context = context;
    }

    public static CopyOfYoutuanGame newInstance(Context context, ConfigInfo configBean) {
        return new CopyOfYoutuanGame(context, configBean);
    }

    @Override
    public void login(Context context, ResultListener listener) {
        Utils.showLog(Utils.DEBUG, TAG, "sdk login");
        this.context = context;
        loginListener = listener;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (initSdk) {
                    Login();
                } else {
                    initSdk();
                }
            }
        });
    }

    @Override
    public void pay(Context context, PayInfo payInfo, ResultListener listener) {
        this.context = context;
        this.payInfo = payInfo;
        payListener = listener;
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SdkPay();
            }

        });
    }

    @Override
    public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
        // Stored as cbListener, which also receives the account-change event raised in Login.
        this.cbListener = listener;
        // 两秒内再次调用才真正退出
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(context, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
        }
    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onDestroy(Context context) {
    }

    private void initSdk() {
        // Initialisation finishes asynchronously. initSdk stays false until the callback gets 200,
        // so a login arriving before then calls initSDK again.
        YTPlatform.getInstance().initSDK(context, configInfo.getAppid(),
                configInfo.getAppkey(),
                1,
                configInfo.getAppSecret(),
                true,
                new YTCallbackListener() {

                    @Override
                    public void callback(int code) {
                        Log.d(TAG, "code:" + code);
                        switch (code) {
                            //初始化成功
                            case 200:
                                initSdk = true;
                                Login();
                                break;
                            default:
                                // Any code other than 200 fails the waiting login. initSdk stays
                                // false, so the next login retries initialisation.
                                if (loginListener != null) {
                                    loginListener.onFailture(Contants.LOGIN_FAIL_CODE, "初始化失败");
                                }
                                break;
                        }
                    }
                });
    }

    public synchronized void Login() {
        YTPlatform.getInstance().YTLoginView(context, new YTLoginListener() {
            @Override
            public void callback(int code, YTLogin ytLogin) {
                // Codes other than 107 and 104 are ignored, and loginListener hears nothing for
                // them.
                switch (code) {
                    //登录成功
                    case 107:
                        onGotUserInfoByToken("", ytLogin.getOpenId());
                        break;
                    // This branch needs cbListener to have been set by setCallBackListener or by
                    // an earlier logout before the platform reports an account change.
                    case 104:
                        //切换账号消息回调
                        cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
                        break;
                }
            }
        });
    }

    /**
     * Turns the open id into a game-server account. A valid result saves its login time under
     * INSTALLATION/LogTime and gives Account and UserId to loginListener. An invalid result and a
     * request failure both report LOGIN_FAIL_CODE with the get_user_fail string.
     */
    private void onGotUserInfoByToken(String sid, String uin) {
        Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
        userInfoTask = GotUserInfoTask.newInstance();
        userInfoTask.doRequest(context, configInfo, sid, uin, new UserInfoListener() {
            @Override
            public void onGotUserInfo(SdkUserInfo userInfo) {
                if (userInfo != null && userInfo.isValid()) {
                    Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,UserID:" + userInfo.getUserId() +
                            ",GoUserID:" + userInfo.getGoUserId());
                    SPUtil.saveSysMap(
                            context,
                            "INSTALLATION",
                            "LogTime",
                            userInfo.getLoginTime());

                    Bundle bundle = new Bundle();
                    bundle.putString("Account", userInfo.getGoUserAccount());
                    bundle.putString("UserId", userInfo.getGoUserId());
                    if (loginListener != null) {
                        loginListener.onSuccess(bundle);
                    }
                } else {
                    if (loginListener != null) {
                        loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
                    }
                }
            }

            @Override
            public void onGotFail(int code, String msg) {
                if (loginListener != null) {
                    loginListener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
                }
            }
        });
    }

    private synchronized void SdkPay() {
        payTask = GotPayOrderTask.newInstance();
        payTask.doRequest(context, configInfo, payInfo, new PayInfoListener() {

            @Override
            public void onGotOrderNumber(String order_number) {
                // Only a non-null order number opens the pay center. A null one reports
                // PAY_NOT_FINISH_CODE at once.
                if (order_number != null) {
                    //拉起支付界面
                    final Bundle dataInfo = new Bundle();
                    dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
                    dataInfo.putString("UserOrder", order_number);
                    if (payListener != null) {
                        payListener.onSuccess(dataInfo);
                    }
                    // The amount is truncated to whole units, so 12.9 becomes 12. It is passed
                    // with the order number; the first string argument is fixed at "0" and the
                    // description is empty.
                    int money = (int) payInfo.getAmount().floatValue();
                    int cnyfee = money * 100;
                    YTPlatform.getInstance().enterPayCenterView(
                            context, "0", order_number, money, "", new YTCallbackListener() {
                                @Override
                                public void callback(int code) {
                                    // Only 105 and 106 are handled; any other code leaves
                                    // payListener with no final result. 105 reports code 1 with an
                                    // empty message. 106 resends the same dataInfo Bundle, still
                                    // keyed PAY_GOT_ORDER_CODE, so a completed payment gives two
                                    // identical onSuccess calls.
                                    switch (code) {
                                        //支付未完成
                                        case 105:
                                            if (payListener != null) {
                                                payListener.onFailture(1, "");
                                            }
                                            break;
                                        //支付成功
                                        case 106:
                                            if (payListener != null) {
                                                payListener.onSuccess(dataInfo);
                                            }
                                            break;
                                    }
                                }
                            });
                } else if (payListener != null) {
                    payListener.onFailture(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
                }
            }

            @Override
            public void onGotFail(int code, String msg) {
                // A failed order request is logged with its code and message but reported as
                // PAY_FAIL_CODE with a fixed message.
                Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + code + ",msg=" + msg);
                if (payListener != null) {
                    payListener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
                }
            }

        });

    }

    @Override
    public void setCallBackListener(SDKCallBackListener listener) {
        cbListener = listener;
    }
}
