/*
 * Connects the game SDK's login, account switch, payment, logout, role reporting and lifecycle
 * calls to the Matrix library and to the game's own server tasks. Login opens a Matrix screen
 * whose result goes to mLoginCallback; that parses a token, and onGotUserInfoByToken exchanges it
 * with the server before login_listener is told. Payment first fetches an order number through
 * GotPayOrderTask, then opens the Matrix pay screen and maps its reply in mPayCallback. Most entry
 * points overwrite the shared context, listener and orientation fields that later callbacks read.
 * onCreate must register mSDKCallback before login can proceed, and login and submitRoleData
 * supply the user and role values that the pay request carries.
 */
package cn.welleno.sdk.multisdk._360;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkUserInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKRoleInfoInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKSwitchAccountInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.common.task.GotUserInfoTask;
import cn.welleno.sdk.common.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.PayInfoListener;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *     360game
 */
public class M360Game implements
        MultiSDKInterface, MultiSDKLifeMangeInterface,
        MultiSDKDataInterface, MultiSDKMoreLifeManageInterface,
        MultiSDKOnIntentInterface, MultiSDKSwitchAccountInterface,
        MultiSDKCallBackInterface, MultiSDKRoleInfoInterface{

    private static final String TAG = "M360Game";
    private static boolean isAccessTokenValid = true;
    private static boolean isQTValid = true;
    private GotUserInfoTask userInfoTask;
    private GotPayOrderTask payTask;
    /**
     * Overwritten by onCreate, the ready branch of login, pay and logout. Later callbacks,
     * lifecycle forwards and role stats use whichever context was stored last.
     */
    private Context context;
    /**
     * Read again from the current orientation on construction, login, pay and switchAccount, and
     * sent as screen_orientation in the login, pay and quit intents.
     */
    private boolean isLandScape;
    private ConfigInfo configInfo;
    private PayInfo payInfo;
    private ResultListener login_listener;
    private ResultListener pay_listener;
    private SDKCallBackListener logout_listener;
    private SDKCallBackListener callbackListener;
    /**
     * Set only after the server accepts the login. Until then it is null, and getPayIntent sends
     * it as it stands.
     */
    private String qihoo_user_id;
    /**
     * Set by submitRoleData. While it is null, getPayIntent leaves out every role and user key.
     */
    private UserInfo userRoleData;
    /**
     * Our order number from GotPayOrderTask. It is sent as app_order_id and handed back as
     * UserOrder on success.
     */
    private String orderNumber;
    /**
     * Starts at 0, so the first logout call always sees more than 2000 ms elapsed and shows the
     * toast.
     */
    private long mExitTime;
    private String mAccessToken = null;
	/**
	 * Counts 2091 callbacks. Only the value 2 triggers the deferred login.
	 */
	private int initSDK_count=0;
    /**
     * Stays false until the first 2091 callback arrives. While it is false, login only stores the
     * listener and registers again.
     */
    private boolean initSDK_ok;
    private Bundle mBundle;

    /**
     * Registered with Matrix by onCreate and by the not-ready branch of login. Matrix reports
     * events through execute as function codes.
     */
    protected CPCallBackMgr.MatrixCallBack mSDKCallback = new CPCallBackMgr.MatrixCallBack() {
        public void execute(Context context, int functionCode,
                            String functionParams) {
            switch (functionCode) {
                case 258: // 360账号切换回调
                    // callbackListener comes from setCallBackListener and receives the account
                    // change.
                    callbackListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
                    break;
                case 2091: //特殊情况回调
                    // Every 2091 marks the SDK ready, but only the second one retries the pending
                    // login. A third or later one does not retry it.
                    initSDK_count +=1;
                    initSDK_ok = true;
                    if(initSDK_count == 2) {
                        // This context is the callback's argument, not the field. The listener
                        // is the one the not-ready branch of login stored.
                        login(context,login_listener);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by doSdkLogin and doSdkSwitchAccount, so a switched account also ends in the
     * token-to-server exchange.
     */
    private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            // A cancelled login returns without calling login_listener at all.
            if (isCancelLogin(data))
                return;
            // A null token from a parse failure and an empty token both take the failure branch,
            // because TextUtils.isEmpty covers both.
            mAccessToken = parseAccessTokenFromLoginResult(data);
            if (!TextUtils.isEmpty(mAccessToken)) {
                // A new token makes the pay flags valid again.
                isAccessTokenValid = true;
                isQTValid = true;
                // No uid is passed. Only the token goes into the server request.
                onGotUserInfoByToken(mAccessToken, null);
            } else {
                if (login_listener != null)
                    login_listener.onFailture(Contants.LOGIN_FAIL_CODE,
                            ResUtil.getResStr(context, "get_user_fail"));
            }
        }
    };

    /**
     * The two validity flags are static, so every instance shares them. doSdkPay reads them before
     * it opens the pay screen. The result reaches pay_listener: 2002 on success, 2003 on cancel,
     * 2004 on any failure.
     */
    protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            Utils.debug(TAG, "mPayCallback, data is " + data);
            // Empty data returns before any flag changes, and pay_listener is not called.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            JSONObject jsonRes;
            try {
                jsonRes = new JSONObject(data);
                // optInt returns 0 when the key is absent, so a reply such as {"error_msg":"x"}
                // counts as a success.
                int error_code = jsonRes.optInt("error_code");
                switch (error_code) {
                    // The four ordinary outcomes all set both flags back to valid.
                    case 0: // 支付成功
                        isAccessTokenValid = true;
                        isQTValid = true;
                        break;
                    case 1: // 支付取消
                        isAccessTokenValid = true;
                        isQTValid = true;
                        break;
                    case -1: // 支付失败
                        isAccessTokenValid = true;
                        isQTValid = true;
                        break;
                    case -2: // 支付失败
                        isAccessTokenValid = true;
                        isQTValid = true;
                        break;
                    // Once either flag is false, doSdkPay reports a failure while Matrix is online,
                    // until a new login token sets both back.
                    case 4009911: // 无效的QT
                        isQTValid = false;
                        break;
                    case 4010201: // access_token过期
                        isAccessTokenValid = false;
                        break;
                    default:
                        break;
                }
                // optString yields an empty string when the key is absent, and that empty string
                // is what the failure reports.
                String error_msg = jsonRes.optString("error_msg");
                if (pay_listener != null) {
                    if (error_code == 0) {
                        Bundle paid = new Bundle();
                        paid.putInt("Key", Contants.PAY_FINISH_CODE);
                        // UserOrder is our own order number from SdkPay, not an id returned by
                        // Matrix.
                        paid.putString("UserOrder", orderNumber);
                        pay_listener.onSuccess(paid);
                    } else if (error_code == 1) {
                        pay_listener.onFailture(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
                    } else {
                        pay_listener.onFailture(Contants.PAY_FAIL_CODE, error_msg);
                    }
                }
            } catch (JSONException e) {
                // If data is not valid JSON, the exception is only printed: no flag changes and
                // pay_listener is not told.
                e.printStackTrace();
            }
        }
    };
    /**
     * Receives the result of doSdkQuit.
     */
    private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            try {
                JSONObject jsonRes = new JSONObject(data);
                // A missing which becomes -1 and falls to default. Only 0 skips the logout
                // callback.
                int which = jsonRes.optInt("which", -1);
                switch (which) {
                    case 0:
                        break;
                    default:
                        if (logout_listener != null) {
                            logout_listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * 360game
     */
    public M360Game(Context ctx, ConfigInfo configBean) {
        Utils.showLog(Utils.DEBUG, TAG, "360game init");
        this.configInfo = configBean;
		context=ctx;
		isLandScape = getLandscape(ctx);
		// Matrix.initInApplication runs only for an Application context. An Activity passed here
		// skips it.
		if(ctx != null && ctx instanceof Application){
			Matrix.initInApplication((Application) ctx);
		}
    }

    public static M360Game newInstance(Context ctx, ConfigInfo configBean) {
        return new M360Game(ctx, configBean);
    }

    @Override
    public void onCreate(Context ctx) {
        context = ctx;
        // ctx must be an Activity, or the cast throws ClassCastException. Registering mSDKCallback
        // here is what leads to the 2091 events that set initSDK_ok.
        Matrix.setActivity((Activity) ctx, mSDKCallback, false);
    }

    @Override
    public void login(final Context ctx, ResultListener listener) {
		// In the ready branch, a context that is not an Activity stores the listener but opens
		// nothing and reports nothing.
		if (initSDK_ok){
            context = ctx;
            login_listener = listener;
			isLandScape = getLandscape(ctx);
            if (ctx != null && ctx instanceof Activity) {
                final Activity loginActy = ((Activity) ctx);
                loginActy.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doSdkLogin(loginActy);
                    }
                });
            }
        }
		else{
			// Only the listener is kept here. The login itself waits until the 2091 count reaches
			// 2.
			login_listener = listener;
			Matrix.setActivity((Activity) ctx, mSDKCallback, false);
		}
    }

    protected void doSdkLogin(Activity context) {
        Intent intent = getLoginIntent(context);
        // Login goes through Matrix.execute, whereas switch account and pay use
        // Matrix.invokeActivity.
        Matrix.execute(context, intent, mLoginCallback);
    }

    private Intent getLoginIntent(Activity context) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra("screen_orientation", isLandScape);
        // The function code is the only difference from the switch-account intent, which uses 258.
        intent.putExtra("function_code", 257);
        return intent;
    }

    /* 充值接口 */
    @Override
    public void pay(final Context ctx, PayInfo pay, ResultListener listener) {
        this.context = ctx;
        this.payInfo = pay;
        // These fields must be set before SdkPay runs, because the order callback and getPayIntent
        // read payInfo and pay_listener.
        pay_listener = listener;
		isLandScape = getLandscape(ctx);
        // A context that is not an Activity returns silently, with no call to pay_listener.
        if (ctx != null && ctx instanceof Activity) {
            final Activity acty_pay = ((Activity) ctx);
            acty_pay.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkPay(acty_pay);
                }
            });

        }
    }

    /**
     * Our own order number is fetched first, and the 360 pay screen opens only after it arrives. A
     * null order number (the order request was cancelled) reaches pay_listener as 2003.
     */
    private synchronized void SdkPay(final Activity context) {
        // Each call replaces payTask with a fresh task. doRequest gets the context field, which
        // pay has just set to the same ctx.
        payTask = GotPayOrderTask.newInstance();
        payTask.doRequest(this.context, configInfo, payInfo, new PayInfoListener() {

            @Override
            public void onGotOrderNumber(String out_trade_no) {
                if (out_trade_no != null) {
                    orderNumber = out_trade_no;
                    doSdkPay(context);
                } else if (pay_listener != null) {
                    pay_listener.onFailture(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
                }
            }

            @Override
            public void onGotFail(int netErrorCode, String netErrorMsg) {
                Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= " + netErrorCode
                        + ",msg=" + netErrorMsg);
                if (pay_listener != null) {
                    pay_listener.onFailture(Contants.PAY_FAIL_CODE, "用户未完成支付操作");
                }

            }
        });
    }

    /**
     * 执行充值
     */
    private void doSdkPay(Activity context) {
        // When offline, the flags are not checked. When online, both must still be valid, or the
        // pay fails until the user logs in again.
        if (!Matrix.isOnline() || (isAccessTokenValid && isQTValid)) {
            Intent intent = getPayIntent(context);
            // The same value 1025 is also in the bundle from getPayIntent, so the intent carries
            // it both ways.
            intent.putExtra("function_code", 1025); // 设置功能号为充值
            Matrix.invokeActivity(context, intent, mPayCallback);
        } else if (pay_listener != null) {
            pay_listener.onFailture(Contants.PAY_FAIL_CODE, "登录已失效，请重新登录");
        }
    }

    protected Intent getPayIntent(Activity context) {
        // amount is the yuan value in fen, rounded: 6 becomes "600".
        Bundle bundle = new Bundle();
        // 界面相关参数，360SDK界面是否以横屏显示。
        bundle.putBoolean("screen_orientation", isLandScape);
        // 用户ID。
        bundle.putString("qihoo_user_id", qihoo_user_id);
        // 支付总金额。
        bundle.putString("amount",
                String.valueOf(Math.round(payInfo.getAmount().doubleValue() * 100.0)));
        // 商品名称。
        bundle.putString("product_name", payInfo.getProductName());
        // 产品ID。
        bundle.putString("product_id", payInfo.getProductId());
        // 充值通知uri。
        bundle.putString(
                "notify_uri",
                "http://pay.example/icallback.php/icallback/ICallback27");
        // 开发者订单号。
        bundle.putString("app_order_id", orderNumber);
        // 功能号，此处为充值功能。
        bundle.putInt("function_code", 1025);

        bundle.putInt("PRODUCT_COUNT", payInfo.getCount());
        // The rate is fixed at 100, and the product name is reused as the game money name.
        bundle.putInt("EXCHANGE_RATE", 100);
        bundle.putString("GAMEMONEY_NAME", payInfo.getProductName());
        bundle.putString("app_name", configInfo.getGameName());
        // Both user keys and role keys come from the same getters: app_user_id and ROLE_ID use
        // getUserId, and app_user_name and ROLE_NAME use getNickName.
        if (userRoleData != null) {
            bundle.putString("app_user_name",
                    userRoleData.getNickName());
            bundle.putString("app_user_id", userRoleData.getUserId());
            bundle.putString("SERVER_ID",
                    String.valueOf(userRoleData.getZoneId()));
            bundle.putString("SERVER_NAME",
                    userRoleData.getZoneName());

            bundle.putString("ROLE_ID", userRoleData.getUserId());
            bundle.putString("ROLE_NAME", userRoleData.getNickName());
            bundle.putInt("ROLE_GRADE", userRoleData.getGame_grade());
            bundle.putInt("ROLE_BALANCE", userRoleData.getBalance());
            bundle.putString("ROLE_VIP",
                    String.valueOf(userRoleData.getVipLevel()));
            bundle.putString("ROLE_USERPARTY",
                    userRoleData.getPartyName());
        }
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 切换账号
     *
     * @param context
     * @param user
     * @param listener
     */
    @Override
    public void switchAccount(Context context, UserInfo user, ResultListener listener) {
        // Unlike login, this does not check initSDK_ok, does not update the context field and runs
        // on the calling thread. The result reaches login_listener through mLoginCallback.
        isLandScape = getLandscape(context);
        login_listener = listener;
        if (context != null && context instanceof Activity) {
            doSdkSwitchAccount((Activity) context, isLandScape);
        }
    }

    protected void doSdkSwitchAccount(Activity context, boolean screenOrientation) {
        Intent intent = getSwitchAccountIntent(context, screenOrientation);
        Matrix.invokeActivity(context, intent, mLoginCallback);
    }

    private Intent getSwitchAccountIntent(Activity context, boolean screenOrientation) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra("screen_orientation", screenOrientation);
        intent.putExtra("function_code", 258);
        return intent;
    }

    /**
     * Returns true only when the JSON parses and errno is -1 or missing. For example, {"errno":0}
     * gives false, and malformed JSON also gives false.
     */
    private boolean isCancelLogin(String jsonRes) {
        try {
            int errno = new JSONObject(jsonRes).optInt(
                    "errno", -1);
            if (errno == -1) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * getJSONObject and getString throw when "data" or "access_token" is missing. The exception is
     * caught, so the method returns null.
     */
    private String parseAccessTokenFromLoginResult(String jsonRes) {
        String token = null;
        try {
            JSONObject joData = new JSONObject(jsonRes)
                    .getJSONObject("data");
            token = joData.getString("access_token");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * 得到屏幕方向
     *
     * @param ctx
     * @return
     */
    protected boolean getLandscape(Context ctx) {
        // A null context counts as portrait, so it returns false.
        return ctx != null
                && ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * GO服务器获取用户信息
     *
     * @param token token
     * @param uid   第三方用户ID
     */
    public void onGotUserInfoByToken(final String token, String uid) {
        Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
        userInfoTask = GotUserInfoTask.newInstance();
        userInfoTask.doRequest(context, configInfo, token, uid, new UserInfoListener() {

            @Override
            public void onGotUserInfo(SdkUserInfo sdkUser) {
                if (sdkUser != null && sdkUser.isValid()) {
                    Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,UserID:"
                            + sdkUser.getUserId() + ",GoUserID:" + sdkUser.getGoUserId());
                    qihoo_user_id = sdkUser.getUserId();
                    // The server's login time is saved under the INSTALLATION map with the key
                    // LogTime.
                    SPUtil.saveSysMap(context, "INSTALLATION", "LogTime", sdkUser.getLoginTime());
                    Bundle bundle = new Bundle();
                    bundle.putString("Account", sdkUser.getGoUserAccount());
                    bundle.putString("UserId", sdkUser.getGoUserId());
                    // Account and UserId are our server's ids, and otherUserId is the platform
                    // user id that pay later sends.
                    bundle.putString("otherUserId", qihoo_user_id);
                    if (login_listener != null) {
                        login_listener.onSuccess(bundle);
                    }
                } else {
                    if (login_listener != null) {
                        login_listener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));

                    }
                }
            }

            @Override
            public void onGotFail(int netErrorCode, String netErrorMsg) {
                if (login_listener != null) {
                    login_listener.onFailture(Contants.LOGIN_FAIL_CODE, ResUtil.getResStr(context, "get_user_fail"));
                }
            }
        });
    }

    /**
     * 上报角色信息
     *
     * @param context
     * @param userinfo
     */
    @Override
    public void submitRoleData(Context context, UserInfo userinfo) {
        // A null userinfo is ignored, so earlier role data stays in place for getPayIntent.
        if (userinfo != null) {
            userRoleData = userinfo;
            submitRoleDataToGo(userinfo);
        }
    }

    private void submitRoleDataToGo(UserInfo userinfo) {
        if (userinfo != null) {
            mBundle = new Bundle();
            mBundle.putString("balance", String.valueOf(userinfo.getBalance()));//金额
            mBundle.putString("vip", "vip" + userinfo.getVipLevel());
            mBundle.putString("lv",String.valueOf(userinfo.getGame_grade()));
            mBundle.putString("partyName", "");//公会
            mBundle.putString("roleName", userinfo.getNickName());
            mBundle.putString("roleId", userinfo.getUserId());
            mBundle.putString("serverName", userinfo.getZoneName());
            //上报数据
            GoGameSDK.getGoGameSDK().getSdk().submitData(context, userinfo);
        }
    }
    @Override
    public void submitRoleInfo(Context context, RoleInfo roleinfo, int type) {
        Utils.debug("submitRoleInfo", roleinfo.toString());
        // Any unknown type keeps the default event, enterServer.
        String event = "enterServer";
        switch (type) {
            case GoGameSDK.SUBMIT_TYPE_LOGIN:
                event = "enterServer";
                break;
            case GoGameSDK.SUBMIT_TYPE_CREATE_ROLE:
                event = "createRole";
                break;
            case GoGameSDK.SUBMIT_TYPE_LEVEL_UP:
                event = "levelUp";
                break;
            case GoGameSDK.SUBMIT_TYPE_LOGOUT:
                event = "exitServer";
                break;
            default:
                break;
        }
        submitRoleDataTo360(roleinfo, event);
    }

    private void submitRoleDataTo360(RoleInfo roleInfo, String event) {
        HashMap<String, String> eventAttributes = new HashMap<String, String>();

        eventAttributes.put("type", event); // 统计事件类型
        eventAttributes.put("zoneid", String.valueOf(roleInfo.getZoneId())); // 游戏区服id
        eventAttributes.put("zonename", roleInfo.getZoneName()); // 游戏区服名称
        eventAttributes.put("roleid", String.valueOf(roleInfo.getRoleId())); // 游戏角色id
        eventAttributes.put("rolename", roleInfo.getRoleName()); // 游戏角色名称
        eventAttributes.put("professionid",String.valueOf(roleInfo.getProfessionid())); // 游戏角色职业id
        eventAttributes.put("profession", roleInfo.getProfession());
        eventAttributes.put("gender", roleInfo.getGender()); // 游戏角色性别
        eventAttributes.put("rolelevel", String.valueOf(roleInfo.getRolelevel())); // 游戏角色等级
        eventAttributes.put("power", String.valueOf(roleInfo.getPower()));
        eventAttributes.put("vip", String.valueOf(roleInfo.getVip()));
        eventAttributes.put("partyid", String.valueOf(roleInfo.getPartyid())); // 工会id
        eventAttributes.put("partyname", roleInfo.getPartyname()); // 工会名称
        eventAttributes.put("partyroleid", String.valueOf(roleInfo.getPartyroleid())); // 游戏角色工会id
        eventAttributes.put("partyrolename", roleInfo.getPartyrolename()); // 游戏角色工会名称

        // Balance and friend list are each sent as a JSON array string with that value as its
        // single element.
        JSONArray balanceList = new JSONArray();
        balanceList.put(roleInfo.getBalance()); // 货币
        eventAttributes.put("balance", balanceList.toString());

        JSONArray frendList = new JSONArray();
        frendList.put(roleInfo.getFriendlist()); // 游戏好友关系列表
        eventAttributes.put("friendlist", frendList.toString());
        // Sent with the stored context field, not the context argument of submitRoleInfo.
        Matrix.statEventInfo(context, eventAttributes);

    }

    /**
     * 退出
     *
     * @param ctx
     * @param userInfo
     * @param listener
     */
    @Override
    public void logout(Context ctx, UserInfo userInfo, SDKCallBackListener
            listener) {
        this.context = ctx;
        logout_listener = listener;
        // This is a double-press check. A first press at t shows the toast. A second press at
        // t+1500, or exactly t+2000, logs out, while one at t+2500 shows the toast again and
        // restarts the timer.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(ctx, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            if (ctx != null && ctx instanceof Activity) {
                // doSdkLogout reads the context field, which this method has just set to ctx.
                doSdkLogout();
            }
        }
    }

    protected void doSdkQuit(Activity context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putInt("function_code", 2050);
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(context, intent, mQuitCallback);
    }

    @Override
    public void onDestroy(Context ctx) {
        // Like onPause and onResume, this casts ctx and so needs an Activity.
        Matrix.destroy((Activity) ctx);
    }

    @Override
    public void onPause(Context ctx) {
        Matrix.onPause((Activity) ctx);
    }

    @Override
    public void onResume(Context ctx) {
        Matrix.onResume((Activity) ctx);
    }

    @Override
    public void onRestart(Context ctx) {
        // onRestart, onStart and onStop forward the stored context field, not the ctx argument.
        Matrix.onRestart((Activity) context);
    }

    @Override
    public void onStart(Context ctx) {
        Matrix.onStart((Activity) context);
    }

    @Override
    public void onStop(Context ctx) {
        Matrix.onStop((Activity) context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dropped when no Activity context has been stored.
        if (context != null && context instanceof Activity) {
            Matrix.onActivityResult((Activity) context, requestCode,
                    resultCode, data);
        }
    }

    @Override
    public void onIntent(Intent intent) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        if (context != null && context instanceof Activity) {
            Matrix.onNewIntent((Activity) context, intent);
        }
    }

    private void doSdkLogout() {
        if (context != null && context instanceof Activity) {
            Intent intent = new Intent();
            intent.putExtra("function_code", 265); // 设置功能号为登出
            // The intent has no component, only function code 265. Whatever data comes back, it is
            // reported to logout_listener as a logout.
            Matrix.execute((Activity) context, intent, new IDispatcherCallback() {

                @Override
                public void onFinished(String data) {
                    if (logout_listener != null) {
                        logout_listener.onCallBack(Contants.GAME_LOGOUT_CODE,
                                "用户退出账号");
                    }
                }
            });
        }

    }

    @Override
    public void setCallBackListener(SDKCallBackListener callBackListener) {
        // This listener receives the 258 account-change event from mSDKCallback.
        this.callbackListener = callBackListener;
    }
}
