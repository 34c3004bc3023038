/*
 * Connects a page's JsBridge calls to the GoGame SDK. initRegisterHandler registers native
 * handlers for login, logout, pay, role submission and account switching, and each handler decodes
 * the page's JSON into a Message. Login is asynchronous: the handler stores the Message and reply
 * callback in fields and asks the activity to log in. The shared loginResultListener later fills
 * in the user and result and replies through the stored callback. The logged-in UserInfo is kept
 * for logout and account switching. SubmitRoleData caches user info in shared preferences by user
 * id so Pay requests can reuse it, while callBackHandler sends action codes the other way to the
 * page's CallBack handler.
 */
package com.jaltato.smr.zqy.jsbridge;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.PayInfo;
import cn.welleno.api.ResultListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.quanonix.common.util.AndroidUtil;
import cn.quanonix.common.util.AppUtil;
import cn.quanonix.common.util.GsonUtil;
import cn.quanonix.common.util.LogUtil;
import cn.quanonix.common.util.SharedPreferenceUtil;
import cn.quanonix.common.util.StringUtil;
import cn.quanonix.webview.common.ComBridgeWebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.jaltato.smr.zqy.base.BaseActivity;
import com.jaltato.smr.zqy.base.BaseParamsNames;
import com.jaltato.smr.zqy.entity.Message;

public class JsBridgeHandlerUtil {
    private BaseActivity activity;
    private ComBridgeWebView bridgeWebView;
    /**
     * Request and reply callback of the latest login; every page Login or goGameSDKLogin call
     * overwrites both, and loginResultListener reads them when the SDK answers.
     */
    private Message loginMessage;
    private CallBackFunction loginFunction;
    /**
     * Set once a failed login has been retried, so a second LOGIN_FAIL_CODE reports failure
     * instead of retrying again.
     */
    private boolean loginAgain = false;
    private RoleInfo roleInfo;
    /**
     * True while an SDK account switch is in flight; goGameSDKLogin will not start another SDK
     * login until loginResultListener clears it.
     */
    private boolean isSwitchAcount;
    /**
     * Last user from a successful login, handed to logout and switchAccount; a success with a null
     * Bundle leaves the previous value in place.
     */
    private UserInfo loginUserInfo;
    /**
     * Action codes sent to the page by callBackHandler and checked again when the page replies.
     */
    public static final int SWITCH_ACCOUNT = 1;
    public static final int LOGOUT = 2;

    /**
     * With a null web view, every register method and callBackHandler does nothing.
     */
    public JsBridgeHandlerUtil(BaseActivity activity, ComBridgeWebView bridgeWebView) {
        this.activity = activity;
        this.bridgeWebView = bridgeWebView;
    }

    public void initRegisterHandler() {
        registerLoginActionHandler();
        registerLogoutActionHandler();
        registerPayActionHandler();
        registersubmitRoleDataHandler();
        registersubmitRoleInfoHandler();
        registerLoginOutActionHandler();
    }

    /**
     * 注册 Bridge Login Action
     */
    public void registerLoginActionHandler() {
        if (bridgeWebView != null) {
            bridgeWebView.registerHandler(BaseParamsNames.APP_API_LOGIN_ACTION, new BridgeHandler() {
                @Override
                public void handler(final String data, final CallBackFunction function) {
                    if (activity != null && !activity.isFinishing()) {
                        LogUtil.d(activity.getClass().getSimpleName(), "Login-->JsonData=" + data);
                    }
                    try {
                        // A JSON parse error lands in the catch below, so no login starts and the
                        // page gets no reply.
                        Message message = GsonUtil.fromJson(data, Message.class);
                        // Each fresh Login from the page restores the one-retry allowance.
                        loginAgain = false;
                        loginMessage = message;
                        loginFunction = function;
                        Log.d("JaltaToGame", "call login");
                        // activity.login decides how the login starts; the no-argument
                        // goGameSDKLogin picks up the message and callback stored just above.
                        activity.login();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shared by first login, retry and account switch, so every outcome replies to whatever
     * callback loginFunction holds when the SDK answers.
     */
    private ResultListener loginResultListener = new ResultListener() {
        @Override
        public void onSuccess(Bundle dataInfo) {
            if (dataInfo != null) {
                // Only the UserId and Account entries of the success Bundle are copied.
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(dataInfo.getString("UserId"));
                userInfo.setAccount(dataInfo.getString("Account"));
                loginUserInfo = userInfo;
            }
            // Clearing the flag lets later goGameSDKLogin calls reach the SDK again.
            isSwitchAcount = false;
            loginMessage.setUserInfo(loginUserInfo);
            // The result is written onto the Message the page sent, so the page's other fields are
            // echoed back in the reply.
            loginMessage.setResult(BaseParamsNames.SUCCESS);
            LogUtil.d(activity.getClass().getSimpleName(), "LoginActon-->message=" + GsonUtil.toJson(loginMessage));
            if (loginFunction != null) {
                loginFunction.onCallBack(GsonUtil.toJson(loginMessage));
            }
        }

        @Override
        public void onFailture(int code, String msg) {
            isSwitchAcount = false;
            loginMessage.setResult(BaseParamsNames.FILETURE);
            // Example: on a first LOGIN_FAIL_CODE, loginAgain is false, so it becomes true,
            // goGameSDKLogin runs again and the method returns without replying; a second
            // LOGIN_FAIL_CODE breaks out and replies fail. A cancel shows the exit toast with the
            // SDK message, then replies fail; any other code just replies fail.
            switch (code) {
                case Contants.LOGIN_FAIL_CODE: {
                    // 首次失败时重试一次登录
                    if (!loginAgain) {
                        loginAgain = true;
                        goGameSDKLogin(loginMessage, loginFunction);
                        return;
                    }
                    break;
                }
                case Contants.LOGIN_CANCEL_CODE: {
                    AndroidUtil.getInstance().showExitToast(activity, msg);
                    break;
                }
            }
            if (loginFunction != null) {
                loginFunction.onCallBack(GsonUtil.toJson(loginMessage));
            }
        }
    };

    /**
     * SDK 登陆
     */
    public void goGameSDKLogin(Message message, CallBackFunction function) {
        // The request is stored even when the guard below skips the SDK call, so a switch result
        // already on its way replies to this callback.
        this.loginMessage = message;
        this.loginFunction = function;
        // No SDK login starts while an account switch runs or the activity is finishing.
        if (activity != null && !activity.isFinishing() && !isSwitchAcount)
            GoGameSDK.getGoGameSDK().login(activity, loginResultListener);
    }

    /** 以页面的 Login 消息登录 */
    public void goGameSDKLogin() {
        // Reuses the stored request; before any page Login, both fields are still null.
        goGameSDKLogin(loginMessage, loginFunction);
    }

    /**
     * 注册 LogoutAction
     */
    public void registerLogoutActionHandler() {
        if (bridgeWebView != null) {
            bridgeWebView.registerHandler(BaseParamsNames.APP_API_LOGOUT_ACTION, new BridgeHandler() {
                @Override
                public void handler(String data, final CallBackFunction function) {
                    if (activity != null && !activity.isFinishing()) {
                        LogUtil.d(activity.getClass().getSimpleName(), "Login-->JsonData=" + data);
                    }
                    // The page's callback is never answered, because both SDK outcomes below end
                    // in exitApp.
                    goGameSDKLogout();
                }
            });
        }
    }

    /**
     * SDK 退出
     */
    public void goGameSDKLogout() {
        if (activity != null && !activity.isFinishing()) {
            GoGameSDK.getGoGameSDK().logout(activity, loginUserInfo, new ResultListener() {
                @Override
                public void onSuccess(Bundle dataInfo) {
                    AndroidUtil.getInstance().exitApp();
                }

                @Override
                public void onFailture(int code, String msg) {
                    AndroidUtil.getInstance().exitApp();
                }
            });
        }
    }

    /**
     * 注册 Bridge Pay Action
     */
    public void registerPayActionHandler() {
        if (bridgeWebView != null) {
            bridgeWebView.registerHandler(BaseParamsNames.APP_API_PAY_ACTION, new BridgeHandler() {
                @Override
                public void handler(final String data, final CallBackFunction function) {
                    if (activity != null && !activity.isFinishing()) {
                        LogUtil.d(activity.getClass().getSimpleName(), "Pay-->JsonData=" + data);
                    }
                    try {
                        Message message = GsonUtil.fromJson(data, Message.class);
                        // Requests without a PayInfo are dropped with no reply.
                        if (message != null && message.getPayInfo() != null) {
                            // The page's UserInfo goes onto PayInfo first, and a record that
                            // SubmitRoleData stored under the same user id then replaces it.
                            // Example: the page sends UserId "u1" and u1 was saved earlier, so the
                            // saved copy is used.
                            if (message.getUserInfo() != null && !StringUtil.isEmpty(message.getUserInfo().getUserId())) {
                                message.getPayInfo().setUserInfo(message.getUserInfo());
                                String userInfoStr = SharedPreferenceUtil.getInstance(activity).getString(message.getUserInfo().getUserId());
                                if (!StringUtil.isEmpty(userInfoStr)) {
                                    UserInfo userInfo = GsonUtil.fromJson(userInfoStr, UserInfo.class);
                                    if (userInfo != null) {
                                        message.getPayInfo().setUserInfo(userInfo);
                                    }
                                }
                            }
                            LogUtil.d(activity.getClass().getSimpleName(), "Pay-->message=" + message);
                            userPay(message.getPayInfo(), message, function);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 支付
     */
    public void userPay(PayInfo payInfo, Message message, CallBackFunction function) {
        // onSuccess branches on the Bundle's Key: PAY_GOT_ORDER_CODE replies paying and
        // PAY_FINISH_CODE replies success. Any other key updates the order id but sends nothing,
        // and onFailture replies fail.
        GoGameSDK.getGoGameSDK().pay(activity, payInfo, new ResultListener() {
            @Override
            public void onSuccess(Bundle dataInfo) {
                int key = dataInfo.getInt("Key");
                String orderId = dataInfo.getString("UserOrder");
                // The order id is set before branching, so both the paying and success replies
                // carry the UserOrder value.
                message.setOrderId(orderId);
                if (key == Contants.PAY_GOT_ORDER_CODE) {//支付进度更新
                    Toast.makeText(activity, "支付信息确认!请按照指引完成支付。",
                            Toast.LENGTH_LONG).show();
                    message.setResult(BaseParamsNames.PAYING);
                    if (function != null) {
                        function.onCallBack(GsonUtil.toJson(message));
                    }
                } else if (key == Contants.PAY_FINISH_CODE) {//支付成功
                    Toast.makeText(activity, "您已完成支付!正在验证支付结果...",
                            Toast.LENGTH_LONG).show();
                    message.setResult(BaseParamsNames.SUCCESS);
                    if (function != null) {
                        function.onCallBack(GsonUtil.toJson(message));
                    }
                }
            }

            @Override
            public void onFailture(int code, String msg) {
                message.setResult(BaseParamsNames.FILETURE);
                if (function != null) {
                    function.onCallBack(GsonUtil.toJson(message));
                }
            }
        });
    }

    /**
     * 上传用户角色
     */
    public void registersubmitRoleDataHandler() {
        if (bridgeWebView != null) {
            bridgeWebView.registerHandler(BaseParamsNames.APP_API_SUBMIT_ACTION, new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    if (activity != null && !activity.isFinishing()) {
                        LogUtil.d(activity.getClass().getSimpleName(), "SubmitRoleData-->JsonData=" + data);
                        try {
                            Message message = GsonUtil.fromJson(data, Message.class);
                            if (message != null && message.getUserInfo() != null) {
                                // The UserInfo JSON is cached under its own user id for later Pay
                                // requests; this handler never replies to the page.
                                SharedPreferenceUtil.getInstance(activity).putString(message.getUserInfo().getUserId(), GsonUtil.toJson(message.getUserInfo()));
                                GoGameSDK.getGoGameSDK().submitRoleData(activity, message.getUserInfo());
                                // The confirmation toast appears only in debuggable builds.
                                if (AppUtil.isApkDebugable(activity)) {
                                    Toast.makeText(activity, "提交成功！", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 上传角色数据
     */
    public void registersubmitRoleInfoHandler() {
        if (bridgeWebView != null) {
            bridgeWebView.registerHandler(BaseParamsNames.APP_API_SUBMIT_ROLE_ACTION, new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    if (activity != null && !activity.isFinishing()) {
                        LogUtil.d(activity.getClass().getSimpleName(), "SubmitRoleInfo-->JsonData=" + data);
                        try {
                            Message message = GsonUtil.fromJson(data, Message.class);
                            if (message != null && message.getRoleInfo() != null) {
                                roleInfo = message.getRoleInfo();
                                Log.d(activity.getClass().getSimpleName(), "RoleInfo=" + roleInfo);
                                // The page's action number picks the SDK submit type; an action
                                // outside 1 to 4 submits nothing but still shows the debug toast.
                                switch (message.getAction()) {
                                    case BaseParamsNames.SUBMIT_TYPE_LOGIN:
                                        GoGameSDK.getGoGameSDK().submitRoleInfo(activity, roleInfo, GoGameSDK.SUBMIT_TYPE_LOGIN);
                                        break;
                                    case BaseParamsNames.SUBMIT_TYPE_CREATE_ROLE:
                                        GoGameSDK.getGoGameSDK().submitRoleInfo(activity, roleInfo, GoGameSDK.SUBMIT_TYPE_CREATE_ROLE);
                                        break;
                                    case BaseParamsNames.SUBMIT_TYPE_LEVEL_UP:
                                        GoGameSDK.getGoGameSDK().submitRoleInfo(activity, roleInfo, GoGameSDK.SUBMIT_TYPE_LEVEL_UP);
                                        break;
                                    case BaseParamsNames.SUBMIT_TYPE_LOGOUT:
                                        GoGameSDK.getGoGameSDK().submitRoleInfo(activity, roleInfo, GoGameSDK.SUBMIT_TYPE_LOGOUT);
                                        break;
                                }
                                if (AppUtil.isApkDebugable(activity)) {
                                    Toast.makeText(activity, "提交成功！", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

    }

    /**
     * 游戏内回调接口
     */
    public void callBackHandler(final int action, String data) {
        // The data argument is not sent; the page receives only a Message carrying the action.
        if (bridgeWebView != null) {
            Message message = new Message();
            message.setAction(action);
            bridgeWebView.callHandler(BaseParamsNames.APP_API_CALLBACK, GsonUtil.toJson(message), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    // The page's reply is handled per action: SWITCH_ACCOUNT shows a toast, and
                    // LOGOUT exits only when the reply is exactly the success string.
                    switch (action) {
                        case SWITCH_ACCOUNT:
                            AndroidUtil.getInstance().showExitToast(activity, "切换账号");
                            break;
                        case LOGOUT:
                            if (BaseParamsNames.SUCCESS.equals(data)) {
                                AndroidUtil.getInstance().exitApp();
                            }
                            break;
                    }
                }
            });
            // For LOGOUT the app exits after one second whether or not the page has replied; new
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one.
            if (LOGOUT == action) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AndroidUtil.getInstance().exitApp();
                    }
                }, 1000);
            }
        }
    }

    /**
     * 注册 登出回调
     */
    public void registerLoginOutActionHandler() {
        if (bridgeWebView != null) {
            bridgeWebView.registerHandler(BaseParamsNames.APP_API_LOGINOUT_ACTION, new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    // The SDK switch starts before the page is told. Its outcome is reported
                    // through the stored Login callback via loginResultListener, and this
                    // handler's own function is never called.
                    switchAcount();
                    callBackHandler(SWITCH_ACCOUNT, "");
                }
            });
        }
    }

    /**
     * 切换账号接口
     */
    public void switchAcount() {
        if (activity != null && !activity.isFinishing()) {
            // Set before the SDK call so a page Login during the switch is not sent to the SDK;
            // loginResultListener clears it on success or failure.
            isSwitchAcount = true;
            GoGameSDK.getGoGameSDK().switchAccount(activity, loginUserInfo, loginResultListener);
        }
    }
}
