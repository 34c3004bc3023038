/*
 * Acts as the SDK's main entry object. It loads sdk.properties when constructed, then initSdk
 * combines those properties with the login and payment parameters into a ConfigInfo and picks a
 * channel adapter from its integer setting. The stored configInfo then feeds the logout,
 * activation and data-submission requests, so initSdk must run before gameLogout, gameActivation
 * or submitData. Logout shares a login flag and a retry counter across its callbacks. Activation
 * records success in shared preferences so that later checks can skip it.
 */
package cn.welleno.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

import cn.welleno.api.Contants;
import cn.welleno.api.ResultListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKInterface;
import cn.welleno.sdk.common.task.SubmitDataListener;
import cn.welleno.sdk.common.task.SubmitDataTask;
import cn.welleno.sdk.common.task.UserLogoutListener;
import cn.welleno.sdk.common.task.UserLogoutTask;
import cn.welleno.sdk.gosdk.GoGame;
import cn.welleno.sdk.gosdk.bean.GameCenterInfo;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.dialog.CallBackListener;
import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.task.GoSDKListener;
import cn.welleno.sdk.gosdk.task.GoSDKTask;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.Amigo.AmigoGame;
import cn.welleno.sdk.multisdk._360.M360Game;
import cn.welleno.sdk.multisdk._4399.M4399Game;
import cn.welleno.sdk.multisdk._JJ.JJGame;
import cn.welleno.sdk.multisdk._x7.X7Game;
import cn.welleno.sdk.multisdk.anzhi.AnZhiGame;
import cn.welleno.sdk.multisdk.baidu.BDGame;
import cn.welleno.sdk.multisdk.bluestacks.BSGame;
import cn.welleno.sdk.multisdk.coolpad.CoolpadGame;
import cn.welleno.sdk.multisdk.diyibo.DiyiboGame;
import cn.welleno.sdk.multisdk.gg.GGGame;
import cn.welleno.sdk.multisdk.guopan.GuopanGame;
import cn.welleno.sdk.multisdk.huawei.HuaweiGame;
import cn.welleno.sdk.multisdk.iqiyi.IqiyiGame;
import cn.welleno.sdk.multisdk.lenovo.LenovoGame;
import cn.welleno.sdk.multisdk.leyou.LeyouGame;
import cn.welleno.sdk.multisdk.meizu.MeizuGame;
import cn.welleno.sdk.multisdk.mi.MIGame;
import cn.welleno.sdk.multisdk.nubia.NubiaGame;
import cn.welleno.sdk.multisdk.oppo.OppoGame;
import cn.welleno.sdk.multisdk.papasdk.PapaGame;
import cn.welleno.sdk.multisdk.samsung.SamsungGame;
import cn.welleno.sdk.multisdk.tcy.TcyGame;
import cn.welleno.sdk.multisdk.tuanzi.TuanZiGame;
import cn.welleno.sdk.multisdk.uc.UCGame;
import cn.welleno.sdk.multisdk.vivo.VivoGame;
import cn.welleno.sdk.multisdk.wiki.WikiGame;
import cn.welleno.sdk.multisdk.yeshen.YeshenGame;
import cn.welleno.sdk.multisdk.yilewan.YilewanGame;
import cn.welleno.sdk.multisdk.youtuan.YoutuanGame;
import cn.welleno.sdk.multisdk.yuewen.YWGame;
import cn.welleno.sdk.multisdk.yxf.YXFanGame;
import cn.welleno.sdk.multisdk.yyb.YYBGame;

import java.util.Properties;

public class SdkUtil {

	public static final String TAG = "GoGameSDK";

	/**
	 * Read through Utils.getProperties in the constructor; its contents are later handed to
	 * ConfigInfo.initConfigBean on each initSdk call.
	 */
	private static final String proFile = "sdk.properties";
	private Properties pro;
	private UserInfoBean userInfoBean;
	private SubmitDataTask sdTask;
	/**
	 * Set only by initSdk and read by every request method below, so those methods depend on
	 * initSdk having run first.
	 */
	private ConfigInfo configInfo;
	private SdkBaseInfo goSdkInfo;
	private GoSDKTask goSdkTask;
	private UserLogoutTask userLogoutTask;
	/**
	 * Cleared at the start of every logout that passes the null checks and again when the logout
	 * request finishes; inside this class it becomes true only through setLogin.
	 */
	private boolean isLogin;
	/**
	 * Counts logout retries after a -101 failure; reset to 0 when a logout ends in success or in a
	 * final failure.
	 */
	private int tryTimes = 0;
	private Context context;

	public SdkUtil(Context c) {
		context = c;
		pro = Utils.getProperties(c, proFile);
		
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public MultiSDKInterface initSdk(Context context, String loginparams, String payparams) {
		MultiSDKInterface sdk = null;
		// When initConfigBean yields null, the switch is skipped and initSdk returns null.
		this.configInfo = ConfigInfo.initConfigBean(context, this.pro,
				loginparams, payparams);

		if (configInfo != null) {
			// Maps the configured integer to an adapter: 1 and 8 both build GoGame, and any value
			// without a case (for example 2, 32 or 38) leaves sdk null, so callers must handle a
			// null result.
			switch (configInfo.getUsesdk()) {
			// GoSDK
			case 1:
				sdk = new GoGame(configInfo);
				break;
			case 3:
				sdk = new LeyouGame(context, configInfo);
				break;
			// 安智
			case 4:
				sdk = new AnZhiGame(context, configInfo);
				break;
			// ZTE
			case 5:
				sdk = new NubiaGame(context, configInfo);
				break;
			// GG
			case 6:
				// This adapter and the one for case 37 come from a newInstance factory instead of
				// a constructor.
				sdk = GGGame.newInstance(context, configInfo);
				break;
			case 7:
				sdk = new TcyGame(context, configInfo);
				break;
			case 8:
				sdk = new GoGame(configInfo);
				break;
			// 乐玩
			case 9:
				sdk = new YilewanGame(context, configInfo);
				break;
			// 阅文
			case 10:
				sdk = new YWGame(context, configInfo);
				break;
			// IQIYI
			case 11:
				sdk = new IqiyiGame(context, configInfo);
				break;
			// BlueStacks 
			case 12:
				sdk = new BSGame(context, configInfo);
				break;
			// 团子
			case 13:
				sdk = new TuanZiGame(context, configInfo);
				break;

			// 第一播
			case 14:
				sdk = new DiyiboGame(context, configInfo);
				break;
			
			// 悠团
			case 15:
				sdk = new YoutuanGame(context, configInfo);
				break;
			
			//oppo
			case 16:
				sdk = new OppoGame(context, configInfo);
				break;
			//uc
			case 17:
				sdk = new UCGame(context, configInfo);
				break;
			//vivo
			case 18:
				sdk = new VivoGame(context, configInfo);
				break;
			//huawei
			case 19:
				sdk = new HuaweiGame(context, configInfo);
				break;
			
			//amigo
			case 20:
				sdk = new AmigoGame(context, configInfo);
				break;
			//coolpad
			case 21:
				sdk = new CoolpadGame(context, configInfo);
				break;
			//lenovo
			case 22:
				sdk = new LenovoGame(context, configInfo);
				break;
			//meizu
			case 23:
				sdk = new MeizuGame(context, configInfo);
				break;
			//yyb
			case 24:
				sdk = new YYBGame(context, configInfo);
				break;
			//MI
			case 25:
				sdk = new MIGame(context, configInfo);
				break;
			//4399U8
			case 26:
				sdk = new M4399Game(context, configInfo);
				break;
			//U8 360
			case 27:
				sdk = new M360Game(context, configInfo);
				break;
			//Baidu
			case 28:
				sdk = new BDGame(context, configInfo);
				break;
			//Wiki
			case 29:
				sdk = new WikiGame(context, configInfo);
				break;
			// 果盘
			case 30:
				sdk = new GuopanGame(context, configInfo);
				break;
			// 啪啪
			case 31:
				sdk = new PapaGame(context, configInfo);
				break;
			case 34:
				sdk = new JJGame(context, configInfo);
				break;
			case 36:
				sdk = new YeshenGame(context, configInfo);
			break;
			case 37:
				sdk = SamsungGame.newInstance(context, configInfo);
			break;
			case 39:
				sdk = new YXFanGame(context, configInfo);
			break;
			case 40:
				sdk = new X7Game(context, configInfo);
			break;
			}
		}
		return sdk;
	}

	/**
	 * 退出登录
	 * 
	 * @param context
	 * @param userInfo
	 */
	public synchronized void gameLogout(final Context context,
			final UserInfo userInfo, final ResultListener resultListener) {
		// Both null checks report GAME_LOGOUT_ERROR_CODE through the listener, if one is given,
		// and return without changing isLogin.
		if (userInfo == null) {
			Utils.showLog(Utils.ERROE, TAG, "调用退出登录异常！\n userInfo is null!");
			if (resultListener != null) {
				resultListener.onFailture(Contants.GAME_LOGOUT_ERROR_CODE, "用户退出异常");
			}
			return;
		}
		if (userInfo.getUserId() == null) {
			Utils.showLog(Utils.ERROE, TAG, "调用退出登录异常！\n user id is null!");
			if (resultListener != null) {
				resultListener.onFailture(Contants.GAME_LOGOUT_ERROR_CODE, "用户退出异常");
			}
			return;
		}
		// The flag is cleared before the network check, so a logout that is waiting on the offline
		// dialog already leaves the user marked as logged out.
		this.isLogin = false;
		// check net work
		if (!NetworkUtil.isNetworkConnected(context)) {
			// When offline, the dialog's retry action calls gameLogout again with the same
			// arguments, which repeats the null and network checks.
			ShowNetErrorDialog errDialog = new ShowNetErrorDialog(context,
					new CallBackListener() {
						@Override
						public void tryAgain() {
							gameLogout(context, userInfo, resultListener);
						}
					});
			errDialog.show();
			return;
		}
		Utils.showLog(Utils.DEBUG, TAG, "GoGame logouting...");
		// Each attempt, including each retry, creates a new task; the field is cleared once an
		// attempt ends in success or final failure.
		userLogoutTask = UserLogoutTask.newInstance();
		userLogoutTask.doRequest(context, configInfo, userInfo,
				new UserLogoutListener() {
					@Override
					public void onFinish(int code, String msg) {
						// Every finish callback counts as success: code and msg are not inspected,
						// and the listener receives null.
						isLogin = false;
						Utils.showLog(Utils.DEBUG, TAG, "GoGame logout success!");
						if (resultListener != null) {
							resultListener.onSuccess(null);
						}
						tryTimes = 0;
						userLogoutTask = null;
					}

					@Override
					public void onFail(int netErrorCode, String netErrorMsg) {
						// retry up to a few times when the request was canceled (-101)
						if (netErrorCode == -101
								&& tryTimes <= 2) {
							// The counter is compared before it is incremented, so a retry happens
							// while tryTimes is 0, 1 or 2. A -101 failure with the counter at 3,
							// or any other error code, goes to the listener and resets the
							// counter.
							gameLogout(context, userInfo, resultListener);
							tryTimes++;
						} else {
							if (resultListener != null) {
								resultListener.onFailture(netErrorCode, netErrorMsg);
							}
							tryTimes = 0;
							userLogoutTask = null;
						}
					}
				});

	}

	/**
	 * Treats the presence of the "code" key in the INSTALLATION preferences as proof of
	 * activation. That key is written only when the server answers 1, so any other answer leads to
	 * a new activation request on the next check.
	 */
	public void isGameActivation(Context context) {
		SharedPreferences preferences = SPUtil.getSysShare(context,
				"INSTALLATION");
		String code = preferences.getString("code", null);
		if (code == null) {
			Utils.showLog(Utils.DEBUG, TAG,
					"Game is not activated,Activate it now");
			gameActivation(context);
		} else {
			Utils.showLog(Utils.DEBUG, TAG, "Game has been activated");
		}
	}

	public void gameActivation(final Context context) {
		if (goSdkTask == null) {
			goSdkTask = GoSDKTask.newInstance();
		}
		// Needs configInfo from initSdk. The request carries the app id, the channel id and the
		// usesdk number converted to text.
		goSdkInfo = new SdkBaseInfo(configInfo.getGoAppid(),
				configInfo.getChannelId(), String.valueOf(configInfo
						.getUsesdk()));
		// Passes "Login" and the app key to the info object's MD5 method, then adds the device
		// IMEI before the object is serialized to JSON.
		goSdkInfo.MD5("Login", configInfo.getGoAppKey());
		goSdkInfo.setImei(Utils.getIMEI(context));
		String url = "http://api.example/interface_v2.php"
				+ "?c=IGoGame&m=IGameActivation";
		String jsonData = goSdkInfo.toJson().toString();
		// Only codes 1 and 2 are handled. Any other code, and onGotFail, leave the preferences
		// unchanged, so no activation is recorded.
		goSdkTask.doRequest(context, url, jsonData, new GoSDKListener() {
			@Override
			public void onGameActivation(int code, String message) {
				if (code == 1) {
					// Stores the text "1" as the value; isGameActivation checks only that the key
					// exists, not what it holds.
					SPUtil.saveSysMap(context, "INSTALLATION", "code",
							String.valueOf(code));
					Utils.showLog(Utils.DEBUG, TAG, "成功激活游戏");
				} else if (code == 2) {
					Utils.showMsg(context, "APP激活失败！您的APP未授权！请检查APPID与APPKEY！");
				}
			}

			@Override
			public void onGotFail(int errCode, String errMsg) {
			}
		});

	}

	/**
	 * 提交用户数据到sdk serve
	 * 
	 * @param context
	 * @param userInfo
	 */
	public void submitData(Context context, UserInfo userInfo) {
		Utils.showLog(Utils.DEBUG, TAG, "GoGame submitData");
		// check network
		if (!NetworkUtil.isNetworkConnected(context)) {
			// Both early exits only log, because this method takes no listener to notify.
			Utils.showLog(Utils.ERROE, TAG, "submitData fail！" + "network not connect!");
			return;
		}
		// check user info
		if (userInfo == null) {
			Utils.showLog(Utils.ERROE, TAG, "submitData fail！" + "userInfo is null!");
			return;
		}
		// The task is created lazily and reused across calls; each callback calls doCanel on it
		// once a response arrives.
		if (sdTask == null) {
			sdTask = SubmitDataTask.newInstance();
		}
		// submitTask
		sdTask.doRequest(context, userInfo, configInfo,
				new SubmitDataListener() {

					@Override
					public void onSubmitFinish(GameCenterInfo result) {
						sdTask.doCanel();
						if (result != null) {
							Utils.debug(TAG, "SubmitData Success!" + "info="
									+ result.toString());
						}
					}

					@Override
					public void onGotFail(int netErrorCode, String netErrorMsg) {
						sdTask.doCanel();
						Utils.showLog(Utils.ERROE, TAG, "SubmitData fail -->" + "netErrorCode="
								+ netErrorCode + ",netErrorMsg=" + netErrorMsg);
					}
				});

	}

	/**
	 * 角色信息目前不提交
	 * @param context
	 * @param roleInfo
	 */
	public void submitRoleInfo(Context context, RoleInfo roleInfo) {
		new UserInfo();
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public int getTryTimes() {
		return tryTimes;
	}

	public void setTryTimes(int tryTimes) {
		this.tryTimes = tryTimes;
	}
}
