/*
 * Connects the shared game-SDK layer to the UC game SDK. It initializes that SDK from the host
 * activity, then handles login, payment, role-data reports and exit, and passes the SDK's events
 * on to the shared listeners. onCreate reads the launch data and schedules init on the UI thread.
 * doLogin either starts init or logs in at once, and the event receiver continues a pending login
 * when init succeeds. The isInit and isLogining flags are shared between these call paths and the
 * receiver, and login reuses the sdkParams filled during init. Payment first gets a signed order
 * through GotPayOrderTask and then passes its fields to the UC pay call.
 */
package cn.welleno.sdk.multisdk.uc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import cn.welleno.api.Contants;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKOnIntentInterface;
import cn.welleno.sdk.common.task.GotPayOrderTask;
import cn.welleno.sdk.gosdk.task.PayInfoListenerUC;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;
import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

public class UCGame extends CommonGame implements MultiSDKLifeMangeInterface,MultiSDKMoreLifeManageInterface, MultiSDKDataInterface, MultiSDKCallBackInterface, MultiSDKOnIntentInterface {
    private static final String TAG = "GameSDK_UC";
    private String notifyUrl = "http://pay.example/icallback.php/icallback/ICallback17";
    /**
     * Sent to UC as roleCTime. It comes from the caller's UserInfo when that value is positive,
     * otherwise from the per-user value kept through SPUtil.
     */
    private long roleCreateTime;
    /**
     * Prefix of the SPUtil key; the user id is appended, so user "42" is stored under
     * "roleCreateTime42".
     */
    private static final String ROLE_CRETE_TIME = "roleCreateTime";
    /**
     * Set to true only by the init-success handler and to false on init failure; doLogin uses it
     * to choose between init and login.
     */
    private boolean isInit;
    /**
     * Set by doLogin and cleared on login success; while it is true, an init success goes straight
     * on into login.
     */
    private boolean isLogining;
    /**
     * Launch data read in onCreate and passed to init as pullup_info.
     */
    private String pullupInfo;
    /**
     * One instance is shared by init and login, so the login call also carries the debugMode,
     * gameParams and pullup_info entries put here during init.
     */
    private SDKParams sdkParams = new SDKParams();

    public UCGame(Context c, ConfigInfo cInfo) {
        super(c, cInfo);
    }
    /**
     * True when this activity was created only to be brought to front; the lifecycle hooks then
     * just log.
     */
    public boolean mRepeatCreate = false;

    @Override
    public void onCreate (Context context) {
        // Null or non-Activity contexts are ignored, and later UC calls rely on activity being set
        // here.
        if(null != context && context instanceof Activity){
            this.context = context;
            this.activity = (Activity) context;
            // 获取通过url scheme传入的信息
            Intent intent = this.activity.getIntent();
            pullupInfo = intent.getDataString();
            // The scheme URI string wins; the "data" extra is the fallback when that string is
            // null or empty.
            if(TextUtils.isEmpty(pullupInfo)){
                pullupInfo = intent.getStringExtra("data");
            }
            Utils.debug(TAG, "getPullupInfo -- >" + pullupInfo);
            //初始化
            if(!this.isInit){
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ucSdkInit();
                    }
                });
            }
            // A reused instance finishes itself here, after init has already been scheduled above.
            if ((this.activity.getIntent()
                    .getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                Utils.debug(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
                mRepeatCreate = true;
                this.activity.finish();
            }
        }
    }

    /**
     * Without a network it shows a dialog and returns without init; the next doLogin or onCreate
     * tries again while isInit is false.
     */
    private synchronized void ucSdkInit(){
        if (checkNetwork()) {
            // 注册接口回调监听对象
            if (eventReceiver != null) {
                // The receiver is registered before initSdk so that the init result events can
                // reach it.
                UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
            }
            try {
                /**   需要设置属性初始化    */
                ParamInfo gpi = new ParamInfo();
                // A non-numeric game id such as "abc" throws here, which skips the orientation and
                // flags, but init still goes ahead with a partly filled ParamInfo.
                try{
                    gpi.setGameId(Integer.parseInt(super.configInfo.getGameId()));
                    Utils.debug(TAG, "初始化参数:GameId=" + super.configInfo.getGameId());
                    // The orientation follows the activity's current one as reported by
                    // Utils.isLand.
                    if(Utils.isLand(this.activity)){
                        gpi.setOrientation(UCOrientation.LANDSCAPE);
                    }else{
                        gpi.setOrientation(UCOrientation.PORTRAIT);
                    }
                    gpi.setEnablePayHistory(true);
                    gpi.setEnableUserChange(true);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // These keys are put into the shared sdkParams, so a repeated init overwrites the
                // same entries.
                sdkParams.put("debugMode", false);
                sdkParams.put("gameParams", gpi);
                sdkParams.put("pullup_info", pullupInfo);
                UCGameSdk.defaultSdk().initSdk(this.activity, sdkParams);
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The UC SDK calls each private annotated method for the event id in its annotation. The
     * receiver is registered in ucSdkInit and unregistered in onDestroy.
     */
    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {

        @Subscribe(event = 1)
        private void onInitSucc() {
            isInit = true;
            Utils.debug(TAG, "初始化onInitSucc");
            // A login requested before init finished continues here.
            if(isLogining){
                ucSdkLogin();
            }
        }

        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            // There is no retry here; the next doLogin calls ucSdkInit again.
            isInit = false;
            Utils.debug(TAG, "初始化onInitFailed-->data=" + data);
            Utils.showMsg(activity, "未初始化，请重试");
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // Clearing the flag stops a later init success from starting a second login. The
            // session id then goes to onGotUserInfoByToken.
            isLogining = false;
            Utils.debug(TAG, "onLoginSucc");
            onGotUserInfoByToken(sid,null);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            Utils.debug(TAG, "onLoginFailed-->desc=" + desc);
            // Only a message is shown; loginListener is not called and isLogining stays true.
            Utils.showMsg(activity, "登陆失败！" + desc);
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            Utils.debug(TAG, "onCreateOrderSucc-->orderInfo=" + orderInfo.toString());
            // Payment success is reported when the order is created; no other handler reports a
            // payment result.
            callPaySuccess();
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            Utils.debug(TAG, "onPayUserExit-->orderInfo=" + orderInfo.toString());
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            // cbListener is the one set by setCallBackListener or logout.
            if (cbListener != null) {
                cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
            }
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            Utils.debug(TAG, "onLogoutFailed");
        }

        @Subscribe(event = 15)
        private void onExit(String desc) {
            // Reached after the exit call in doSdkLogout and reported to the game as a logout.
            if (cbListener != null) {
                cbListener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
            }
        }


        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {

        }
    };

    @Override
    protected void doLogin() {
        // The login is marked as pending first, so the init-success handler can pick it up if init
        // is needed.
        isLogining = true;
        if(!isInit){
            ucSdkInit();
        }else{
            ucSdkLogin();
        }
    }

    private void ucSdkLogin() {
        try {
            UCGameSdk.defaultSdk().login(this.activity, this.sdkParams);
            Utils.debug(TAG, "ucSdkLogin");
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            if (loginListener != null) {
                loginListener.onFailture(Contants.LOGIN_FAIL_CODE, "用户登录失败");
            }
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }

    }
    /**
     * Left empty; payment runs through SdkPay instead.
     */
    @Override
    protected void doSdkPay(){
    }
    @Override
    public synchronized void SdkPay() {
        payTask = GotPayOrderTask.newInstance();
        payTask.doRequestUC(context,configInfo , payInfo,payInfo.getParamStr(),""+payInfo.getAmount(),notifyUrl,myuserInfo.getUserId(), new PayInfoListenerUC() {
            @Override
            public void onGotOrderNumber(String callbackInfo ,String amount ,String notifyUrl ,String cpOrderId,String accountId,String sign) {
                // An empty order id shows a message and reports 2003. Success is reported later
                // from the create-order event.
                if(!Utils.isEmpty(cpOrderId)){
                    // orderNumber keeps the order id in the superclass state.
                    orderNumber = cpOrderId;
                    Utils.debug(TAG, "成功创建订单！订单编号为 " + orderNumber);
                    SDKParams paramMap = new SDKParams();
                    paramMap.put("callbackInfo", callbackInfo);
                    paramMap.put("notifyUrl", notifyUrl);
                    paramMap.put("amount", amount);
                    paramMap.put("cpOrderId", orderNumber);
                    paramMap.put("accountId", accountId);
                    // Tells UC that the sign taken from the order response is MD5.
                    paramMap.put("signType", "MD5");
                    paramMap.put("sign", sign);
                    try {
                        // context must be an Activity here; each of the three caught exceptions
                        // ends in the same PAY_ERROR_CODE failure.
                        UCGameSdk.defaultSdk().pay((Activity) context, paramMap);
                    } catch (IllegalArgumentException e) {
                        callPayFail(Contants.PAY_ERROR_CODE, "支付异常");
                    } catch (AliNotInitException e) {
                        callPayFail(Contants.PAY_ERROR_CODE, "支付异常");
                    } catch (AliLackActivityException e) {
                        callPayFail(Contants.PAY_ERROR_CODE, "支付异常");
                    }
                }else{
                    Utils.showMsg(context, "创建订单失败，请稍后重试");
                    callPayFail(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
                }
            }
            @Override
            public void onGotFail(int code, String msg){
                Utils.debug(TAG, "支付失败！code= "+code+",msg="+msg);
                // A failure from the order request is passed on with its own code and message.
                callPayFail(code,msg);
            }

        });
    }

    @Override
    public void logout(Context context, UserInfo userInfo, SDKCallBackListener listener) {
        this.context = context;
        this.cbListener = listener;
        doSdkLogout();
    }

    @Override
    protected void doSdkLogout() {
        try {
            // Both exceptions are swallowed, and then no exit event arrives to call the listener.
            UCGameSdk.defaultSdk().exit((Activity) context, null);
        } catch (AliNotInitException e) {
        } catch (AliLackActivityException e) {
        }
    }

    @Override
    public void submitRoleData(final Context context, UserInfo userInfo) {
        if(null == context){
            Utils.debug(TAG, "submitRoleData-->Context is null");
        }else{
            activity = (Activity) context;
            if(null == userInfo){
                Utils.debug(TAG, "submitRoleData-->userInfo is null");
            }else {
                super.submitRoleDataToGo(context, userInfo);
                // A positive create time from the caller wins; otherwise the stored time is used,
                // or a new one is made and stored.
                if (userInfo.getRoleCreateTime() > 0) {
                    roleCreateTime = userInfo.getRoleCreateTime();
                }else{
                    getRoleCreateTime(userInfo.getUserId());
                }
                try {
                    SDKParams jsonExData = new SDKParams();
                    jsonExData.put("roleId", userInfo.getUserId());
                    jsonExData.put("roleName", userInfo.getNickName());
                    // The level is widened to long, and zoneId below is sent as a string.
                    jsonExData.put("roleLevel", (long) userInfo.getGame_grade());
                    jsonExData.put("roleCTime", roleCreateTime);
                    jsonExData.put("zoneId", String.valueOf(userInfo.getZoneId()));
                    jsonExData.put("zoneName", userInfo.getZoneName());
                    // Any UC error here is swallowed without a log.
                    UCGameSdk.defaultSdk().submitRoleData(this.activity, jsonExData);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * For example, with nothing stored for user "42", the current time in milliseconds is saved
     * under "roleCreateTime42" and reused on later calls; a stored value that cannot be parsed is
     * replaced the same way.
     */
    private void getRoleCreateTime(String userID) {
        String roleCreateTimeStr = SPUtil.get(context, ROLE_CRETE_TIME + userID);
        if (!Utils.isEmpty(roleCreateTimeStr)) {
            try {
                roleCreateTime = Long.parseLong(roleCreateTimeStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                roleCreateTime = System.currentTimeMillis();
                SPUtil.save(context, ROLE_CRETE_TIME + userID, String.valueOf(roleCreateTime));
            }
        } else {
            roleCreateTime = System.currentTimeMillis();
            SPUtil.save(context, ROLE_CRETE_TIME + userID, String.valueOf(roleCreateTime));
        }
    }

    /**
     * Uses the activity field, so it needs onCreate to have run first. On false, the dialog's
     * buttons open the system settings or end the process with System.exit(0).
     */
    public boolean checkNetwork() {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            AlertDialog.Builder ab = new AlertDialog.Builder(activity);
            ab.setMessage("网络未连接,请设置网络");
            ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    Intent intent = new Intent("android.settings.SETTINGS");
                    activity.startActivity(intent);
                }
            });
            ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d,int  which) {
                    System.exit(0);
                }
            });
            ab.show();
            return false;
        }else{
            return true;
        }
    }

    @Override
    public void onIntent(Intent intent) {}

    @Override
    public void setCallBackListener(SDKCallBackListener listener) {
        // A null listener is ignored, so the current one is kept.
        if(null != listener){
            this.cbListener = listener;
        }
    }
    @Override
    public void onResume(Context context) {
        Utils.debug(TAG, "onResume");
        if (this.mRepeatCreate){
            Utils.debug(TAG, "onResume is repeat activity!");
        }
    }

    @Override
    public void onPause(Context context) {
        Utils.debug(TAG, "onResume");
        if (this.mRepeatCreate){
            Utils.debug(TAG, "onPause is repeat activity!");
        }
    }

    @Override
    public void onStart(Context context) {
        if (this.mRepeatCreate){
            Utils.debug(TAG, "onStart is repeat activity!");
        }
    }

    @Override
    public void onRestart(Context context) {
        if (this.mRepeatCreate){
            Utils.debug(TAG, "onRestart is repeat activity!");
        }
    }

    @Override
    public void onStop(Context context) {
        if (this.mRepeatCreate){
            Utils.debug(TAG, "onStop is repeat activity!");
        }
    }

    @Override
    public void onDestroy(Context context) {
        Utils.debug(TAG, "onDestory");
        // After this call, UC events no longer reach this object.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
        if (this.mRepeatCreate){
            Utils.debug(TAG, "onDestroy is repeat activity!");
        }
    }

    @Override
    public void onNewIntent (Intent intent) {
        if (this.mRepeatCreate){
            Utils.debug(TAG, "onNewIntent is repeat activity!");
        }
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        if (this.mRepeatCreate){
            Utils.debug(TAG, "onActivityResult is repeat activity!");
        }
    }

}
