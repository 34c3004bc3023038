/*
 * Connects CommonGame to the WiFi login and pay SDK. The constructor sets up WKConfig from the
 * config, but only when given an Application context. onCreate puts this class's handler into
 * GoGameBaseApplication, where WKEntryActivity posts SDK results, so it must run before login or
 * pay can report back. doLogin and doWikiPay need an Activity context and otherwise do nothing.
 * Page tracking follows onResume and onPause, and onDestroy releases the pay API.
 */
package cn.welleno.sdk.multisdk.wiki;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameBaseApplication;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.lantern.auth.openapi.IWkAPI;
import com.lantern.auth.openapi.SignUtils;
import com.lantern.auth.openapi.WkLogin;
import com.lantern.auth.openapi.WkPay;
import com.lantern.auth.openapi.WkSDKParams;
import com.lantern.auth.stub.WkSDKResp;
import com.wifi.openapi.WKConfig;
import com.wifi.openapi.data.WKData;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WikiGame extends CommonGame implements MultiSDKLifeMangeInterface, MultiSDKMoreLifeManageInterface {

    /**
     * Last login code from the SDK; being static, it is shared by every instance.
     */
    public static String mAuthcode;
    private IWkAPI mApi;
    /**
     * Message codes shared with WKEntryActivity, which sets msg.what to one of these.
     */
    public static int WHAT_LOGIN = 1, WHAT_PAY = 2, WHAT_LOGIN_FAIL = 3;
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg != null && msg.obj != null && msg.obj instanceof WkSDKResp) {
                WkSDKResp resp = (WkSDKResp) msg.obj;
                // On login the response data is passed as the second argument of
                // onGotUserInfoByToken, with an empty first argument.
                if (msg.what == WHAT_LOGIN) {
                    mAuthcode = resp.mData;
                    onGotUserInfoByToken("", resp.mData);
                } else if (msg.what == WHAT_LOGIN_FAIL) {
                    onLoginFail(Contants.LOGIN_FAIL_CODE, "Wifi授权失败");
                } else if (msg.what == WHAT_PAY) {
                    // Payment counts as successful only when mRetCode is 0; any other code is
                    // reported with a fixed message.
                    if (resp.mRetCode == 0) {
                        callPaySuccess();
                    } else {
                        callPayFail(Contants.PAY_FAIL_CODE, "支付异常");
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    public WikiGame(Context context, ConfigInfo configBean) {
        super(context, configBean);
        Utils.showLog(Utils.DEBUG, "CommonGame", "WikiGame init");
        if (context != null && context instanceof Application && configBean != null) {
            String appid = configBean.getAppid();
            String aesKey = configBean.getAppkey();
            // The AES IV comes from the game app key and the MD5 key from the client secret,
            // alongside appid, appkey and channel id.
            String aesIv = configBean.getGameAppKey();
            String md5Key = configBean.getClientSecret();
            Utils.debug("CommonGame", "appid = " + appid);
            Utils.debug("CommonGame", "chanel = " + configBean.getChannelId());
            WKConfig.init((Application) context, appid, aesKey, aesIv, md5Key,
                    configBean.getChannelId());
        }
    }

    public static WikiGame newInstance(Context context, ConfigInfo configBean) {
        return new WikiGame(context, configBean);
    }

    @Override
    protected void doLogin() {
        if (context != null && context instanceof Activity) {
            WkLogin.login((Activity) context);
        }
    }

    @Override
    protected void doSdkPay() {
        // Pays against orderNumber held in CommonGame, so it must be set before this runs.
        doWikiPay(orderNumber);
    }

    @Override
    protected void doSdkLogout() {

    }

    private void doWikiPay(String order_number) {
        if (context != null && context instanceof Activity) {
            mApi = WkPay.createPayAPI((Activity) context);
            WkSDKParams req = WkPay.createPayRequest();
            // Reads payInfo and myuserInfo from CommonGame, so both must be non-null at this
            // point.
            float amount = payInfo.getAmount().floatValue();
            req.mAppId = configInfo.getAppid();// APP ID
            req.mAppName = configInfo.getGameName();// APP NAME
            req.mOpenId = myuserInfo.getUserId();// 用户ID
            req.mPackageName = context.getPackageName();// 游戏包名
            req.mGoodsName = payInfo.getProductName();// 商品名称
            // Two decimal places, for example 6 becomes "6.00".
            req.mOrderAmount = String.format("%.2f", amount);// 商品付款总额，单位为元
            req.mMerchantOrderNo = order_number;// 请开发者保证此字段的唯一性
            req.mNotifyUrl = "http://callback.example/icallback.php/icallback/ICallback29";// 支付结果通知地址
            req.mMerchantNo = configInfo.getMerchantId();
            String secret = configInfo.getAppSecret();
            JSONObject objext = new JSONObject();
            try {
                objext.put("test", "testInfo");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            req.mExt = objext.toString();
            // The signed text joins openId, merchant number, order number, amount, notify URL,
            // goods name, app id and app name with "&" in this fixed order, like
            // "u1&m1&o1&6.00&...". Changing the order or any field changes the signature.
            StringBuilder al = new StringBuilder();
            al.append(req.mOpenId).append("&")
                    .append(req.mMerchantNo).append("&")
                    .append(req.mMerchantOrderNo).append("&")
                    .append(req.mOrderAmount).append("&")
                    .append(req.mNotifyUrl).append("&")
                    .append(req.mGoodsName).append("&")
                    .append(req.mAppId).append("&")
                    .append(req.mAppName);
            String q = al.toString();
            // The signature is made with the app secret and then URL-encoded; if encoding throws,
            // the raw signature is kept.
            String sign = SignUtils.sign(q, secret);
            try {
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            req.mSign = sign;
            // The result comes back through WKEntryActivity and the handler as WHAT_PAY.
            mApi.sendReq(req);
        }
    }

    @Override
    public void onStart(Context context) {

    }

    @Override
    public void onRestart(Context context) {

    }

    @Override
    public void onPause(Context context) {
        // onResume and onPause bracket the "home" page for WKData tracking.
        WKData.onPageEnd("home");
    }

    @Override
    public void onResume(Context context) {
        WKData.onPageStart("home");
    }

    @Override
    public void onDestroy(Context context) {
        // mApi exists only after a payment has been started, so it may still be null here.
        if (mApi != null) {
            mApi.onRelease();
        }
    }

    @Override
    public void onStop(Context context) {

    }

    @Override
    public void onCreate(Context context) {
        if (GoGameBaseApplication.getsInstance() != null) {
            GoGameBaseApplication.getsInstance().setHandler(handler);
        }
    }

}
