/*
 * Receives the YSDK library's login, wake-up, relation, crash-report and payment callbacks and
 * passes their outcomes on to a YYBGame instance. OnLoginNotify keeps the latest login result in
 * loginRet. On flag 0 it hands the token and open id to the game. On each listed failure flag it
 * reports to the game's login listener, shows a message and logs out of YSDK. OnPayNotify chooses
 * a case by ret.ret, then by payState or flag, and relays each result through sendResult and
 * callPaySuccess or callPayFail. setYybGame must be called before the callbacks arrive, or they
 * only log and log out.
 */
package cn.welleno.sdk.multisdk.yyb;

import android.util.Log;

import cn.welleno.api.Contants;
import cn.welleno.api.ResultListener;
import cn.welleno.sdk.gosdk.util.Utils;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class YSDKCallback implements UserListener, BuglyListener, PayListener {
    public static final int WX = 1;
    public static final int QQ = 2;
    /**
     * Starts as an empty UserLoginRet, so getLoginRet returns a non-null object before the first
     * login notification; each OnLoginNotify replaces it.
     */
    public UserLoginRet loginRet = new UserLoginRet();
    private ResultListener loginListener;

    private YYBGame yybGame;

    public void setLoginListener(ResultListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setYybGame(YYBGame yybGame) {
        this.yybGame = yybGame;
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Log.d("YSDK_OnLoginNotify", "called");
        Log.d("YSDK_OnLoginNotify", "ret.flag" + ret.flag);
        Log.d("YSDK_OnLoginNotify", ret.toString());
        // Stored before the switch, so failed results are kept as well as successful ones.
        loginRet = ret;
        switch (ret.flag) {
            case 0:
                String uid = ret.open_id;
                // The game receives the access token first and the open id second, which is the
                // reverse of the order in which they are read here.
                String token = ret.getAccessToken();
                Log.d("YSDK_OnLoginNotify", "login Success!");
                if (yybGame != null)
                    yybGame.onGotUserInfoByToken(token, uid);

                break;
            case 1002:
                // Each failure case reports to the game only when both the game and its login
                // listener are set, but the logout after the block always runs. For example, flag
                // 1004 with no game set reports nothing yet still calls YSDKApi.logout.
                if (yybGame != null && yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(1002, "QQ登录失败，请重试");
                    Utils.showMsg(yybGame.getContext(), "QQ登录失败，请重试");
                }
                YSDKApi.logout();
                break;
            case 1004:
                if (yybGame != null && yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(1004, "手机未安装手Q，请安装后重试");
                    Utils.showMsg(yybGame.getContext(), "手机未安装手Q，请安装后重试");
                }
                YSDKApi.logout();
                break;
            case 1005:
                if (yybGame != null && yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(1005, "手机手Q版本太低，请升级后重试");
                    Utils.showMsg(yybGame.getContext(), "手机手Q版本太低，请升级后重试");
                }
                YSDKApi.logout();
                break;
            case 1001:
                if (yybGame != null && yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(1001, "用户取消授权，请重试");
                    Utils.showMsg(yybGame.getContext(), "用户取消授权，请重试");
                }
                YSDKApi.logout();
                break;
            case 1003:
                if (yybGame != null && yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(1003, "QQ登录异常，请重试");
                    Utils.showMsg(yybGame.getContext(), "QQ登录异常，请重试");
                }
                YSDKApi.logout();
                break;

            case 2002:
                if (yybGame != null && yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(2002, "用户取消授权，请重试");
                    Utils.showMsg(yybGame.getContext(), "用户取消授权，请重试");
                }
                YSDKApi.logout();
                break;
            case 2003:
                if (yybGame != null && yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(2003, "用户拒绝了授权，请重试");
                    Utils.showMsg(yybGame.getContext(), "用户拒绝了授权，请重试");
                }
                YSDKApi.logout();
                break;
            case 2004:
                if (yybGame != null && yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(2004, "微信登录失败，请重试");
                    Utils.showMsg(yybGame.getContext(), "微信登录失败，请重试");
                }
                YSDKApi.logout();
                break;
            case 2000:
                if (yybGame != null && yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(2000, "手机未安装微信，请安装后重试");
                    Utils.showMsg(yybGame.getContext(), "手机未安装微信，请安装后重试");
                }
                YSDKApi.logout();
                break;
            case 2001:
                if (yybGame != null && yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(2001, "手机微信版本太低，请升级后重试");
                    Utils.showMsg(yybGame.getContext(), "手机微信版本太低，请升级后重试");
                }
                YSDKApi.logout();
                break;
            // Unlike the other failure flags, this case does not log out. It opens the game's
            // login dialog and sends ACCOUNT_CHANGE_CODE to the callback listener. Both steps
            // happen only inside the login-listener check, so they are skipped when no login
            // listener is set.
            case 3100:
                if (yybGame != null && yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(3100, "您尚未登录或者之前的登录已过期，请重试");
                    Utils.showMsg(yybGame.getContext(), "您尚未登录或者之前的登录已过期，请重试");
                    yybGame.showLoginDialog();
                    if (yybGame.getCbListener() != null) {
                        yybGame.getCbListener().onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
                    }
                }
                break;
            case 3101:
                if (yybGame != null && yybGame.getLoginListener() != null) {
                    yybGame.getLoginListener().onFailture(3101, "您的账号没有进行实名认证，请实名认证后重试");
                    Utils.showMsg(yybGame.getContext(), "您的账号没有进行实名认证，请实名认证后重试");
                }
                YSDKApi.logout();
                break;
            // Any flag not listed above, such as 1006, logs out without telling the game or the
            // user.
            default:
                YSDKApi.logout();
                break;
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Log.d("YSDK_OnWakeupNotify", "called");
        Log.d("YSDK_OnWakeupNotify", "flag:" + ret.flag);
        Log.d("YSDK_OnWakeupNotify", "msg:" + ret.msg);
        Log.d("YSDK_OnWakeupNotify", "platform:" + ret.platform);
        // Flags 3302 and 3303 are only logged. Flag 3301 and every other flag end in
        // YSDKApi.logout.
        if (3302 == ret.flag) {
            Log.d("YSDK_OnWakeupNotify", "YSDKLogining ");
        } else if (ret.flag == 3303) {
            Log.d("YSDK_OnWakeupNotify", "diff account");
        } else if (ret.flag == 3301) {
            Log.d("YSDK_OnWakeupNotify", "need login");
            YSDKApi.logout();
        } else {
            Log.d("YSDK_OnWakeupNotify", "logout");
            YSDKApi.logout();
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet relationRet) {
        // Builds a plain multi-line text summary, not real JSON, and sends it to the game as one
        // string.
        String result = "";
        result += "flag:" + relationRet.flag + "\n";
        result += "msg:" + relationRet.msg + "\n";
        result += "platform:" + relationRet.platform + "\n";
        // Only the first person in the list is described. A null or empty list adds a fixed marker
        // line in its place.
        if (relationRet.persons != null && relationRet.persons.size() > 0) {
            PersonInfo person = relationRet.persons.firstElement();
            String nickName = "nick_name: " + person.nickName + "\n";
            String openId = "open_id: " + person.openId + "\n";
            String userId = "userId: " + person.userId + "\n";
            String gender = "gender: " + person.gender + "\n";
            String pictureSmall = "picture_small: " + person.pictureSmall + "\n";
            String pictureMiddle = "picture_middle: " + person.pictureMiddle + "\n";
            String pictureLarge = "picture_large: " + person.pictureLarge + "\n";
            String provice = "provice: " + person.province + "\n";
            String city = "city: " + person.city + "\n";
            String country = "country: " + person.country + "\n";
            result += "UserInfoResponse json: \n" + nickName + openId
                    + userId + gender + pictureSmall
                    + pictureMiddle + pictureLarge
                    + provice + city + country;
        } else {
            result += "relationRet.persons is bad";
        }
        Log.d("YSDK_OnRelationNotify", "OnRelationNotify" + result);
        // Without a game the summary is only written to the log.
        if (yybGame != null) {
            yybGame.sendResult(result);
        }
    }

    @Override
    public String OnCrashExtMessageNotify() {
        // The format string has no placeholders, so String.format returns it unchanged.
        Log.d("YSDK_OnCrashExtMessageNotify", String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
        Date nowTime = new Date();
        // A new SimpleDateFormat is built on each call with the default locale and time zone, so
        // no formatter is shared between callback threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "new Upload extra crashing message for bugly on " + sdf.format(nowTime);
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        return null;
    }

    /**
     * 支付回调
     *
     * @param ret
     */
    @Override
    public void OnPayNotify(PayRet ret) {
        Log.d("YSDK_OnPayNotify", ret.toString());
        // A ret of 0 is handled by payState, and any other ret is handled by flag. When no game is
        // set, the payment result is only logged. For example, ret 0 with payState 1 calls
        // callPayFail(1, ...).
        if (ret.ret == 0 && yybGame != null) {
            switch (ret.payState) {
                // Only this branch calls callPaySuccess. Every other handled outcome calls
                // callPayFail with its own code.
                case 0:
                    yybGame.sendResult("用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道：" + ret.payChannel +
                            ";发货状态：" + ret.provideState + ";业务类型：" + ret.extendInfo +
                            ";建议查询余额：" + ret.toString());
                    yybGame.callPaySuccess();
                    break;
                case 1:
                    yybGame.sendResult("用户取消支付：" + ret.toString());
                    yybGame.callPayFail(1, "用户取消支付：" + ret.toString());
                    break;
                case 2:
                    yybGame.sendResult("支付异常" + ret.toString());
                    yybGame.callPayFail(2, "支付异常" + ret.toString());
                    break;
                // The order of case labels does not affect matching, so -1 below is still matched.
                // Any other payState sends nothing to the game.
                default:
                    break;
                case -1:
                    yybGame.sendResult("用户支付结果未知，建议查询余额：" + ret.toString());
                    yybGame.callPayFail(-1, "用户支付结果未知，建议查询余额：" + ret.toString());
                    break;
            }

        } else if (yybGame != null) {
            switch (ret.flag) {
                // In the non-zero ret path, only this flag also logs out of YSDK after reporting
                // the failure.
                case 3100:
                    yybGame.sendResult("登录态过期，请重新登录：" + ret.toString());
                    yybGame.callPayFail(3100, "登录态过期，请重新登录：" + ret.toString());
                    YSDKApi.logout();
                    break;
                case 4001:
                    yybGame.sendResult("用户取消支付：" + ret.toString());
                    yybGame.callPayFail(4001, "用户取消支付：" + ret.toString());
                    break;
                case 4002:
                    yybGame.sendResult("支付失败，参数错误" + ret.toString());
                    yybGame.callPayFail(4002, "支付失败，参数错误" + ret.toString());
                    break;
                // Unlisted flags are reported with code -1, the same code used for the
                // unknown-result payState, so callers cannot tell these two apart by code alone.
                default:
                    yybGame.sendResult("支付异常" + ret.toString());
                    yybGame.callPayFail(-1, "支付异常" + ret.toString());
                    break;
            }
        }
    }

    /**
     * Returns the last result stored by OnLoginNotify or setLoginRet, whichever ran most recently.
     */
    public UserLoginRet getLoginRet() {
        return loginRet;
    }

    /**
     * The value set here lasts only until the next OnLoginNotify, which overwrites it.
     */
    public void setLoginRet(UserLoginRet loginRet) {
        this.loginRet = loginRet;
    }

}
