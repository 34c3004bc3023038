/*
 * Adapts the Nox game platform SDK to this project's multi-SDK game interfaces, routing login,
 * payment, logout, account switching, role reporting and activity lifecycle events to
 * NoxSDKPlatform. onCreate starts init, and only a 1005 init status sets sdk_init_OK, which every
 * login, pay and lifecycle forward checks first. When login or pay finds the SDK not ready,
 * initTryAgain records the action in ACTION_TYPE and re-inits, and the init success callback
 * replays that action once. Logout results from the explicit noxLogout call and from the
 * registered floating-window listener both set logout_OK, which switchAccount reads to decide
 * whether to report an account change to cbListener.
 */
package cn.welleno.sdk.multisdk.yeshen;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.ResultListener;
import cn.welleno.api.SDKCallBackListener;
import cn.welleno.api.UserInfo;
import cn.welleno.api.role.RoleInfo;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.sdkInterface.MultiSDKCallBackInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKDataInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKLifeMangeInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKMoreLifeManageInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKRoleInfoInterface;
import cn.welleno.sdk.common.sdkInterface.MultiSDKSwitchAccountInterface;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.multisdk.CommonGame;

import com.bignox.sdk.INoxLogAgent;
import com.bignox.sdk.NoxSDKPlatform;
import com.bignox.sdk.export.entity.KSAppEntity;
import com.bignox.sdk.export.entity.KSConsumeEntity;
import com.bignox.sdk.export.entity.KSUserEntity;
import com.bignox.sdk.export.entity.KSUserRoleEntity;
import com.bignox.sdk.export.listener.NoxEvent;
import com.bignox.sdk.export.listener.OnConsumeListener;
import com.bignox.sdk.export.listener.OnCreateRoleListener;
import com.bignox.sdk.export.listener.OnEntryListener;
import com.bignox.sdk.export.listener.OnExitListener;
import com.bignox.sdk.export.listener.OnInitListener;
import com.bignox.sdk.export.listener.OnLoginListener;
import com.bignox.sdk.export.listener.OnLogoutListener;

public class YeshenGame extends CommonGame implements
		MultiSDKMoreLifeManageInterface, MultiSDKLifeMangeInterface,
		MultiSDKDataInterface, MultiSDKSwitchAccountInterface,
		MultiSDKCallBackInterface, MultiSDKRoleInfoInterface {
	/**
	 * Codes for the action replayed after a retried init; ACTION_TYPE starts at 0, which matches
	 * neither, so an init success with no recorded action replays nothing.
	 */
	private static final int ACTION_TYPE_LOGIN = 1;
	private static final int ACTION_TYPE_PAY = 2;
	private int ACTION_TYPE;

	/**
	 * Written only by the init callback: true on status 1005, false on the listed failure
	 * statuses; any other status leaves it as it was.
	 */
	private boolean sdk_init_OK = false;
	/**
	 * Set true by a successful logout from either cancelAccount branch, and cleared by a failed
	 * logout, a cancelled exit (4101) or a reported account change; switchAccount reports the
	 * change only while it is true.
	 */
	private boolean logout_OK = false;

	/**
	 * Field initialisers run after the CommonGame constructor returns, so these read the
	 * configInfo it set up, and they are read only once; later changes to configInfo are not seen
	 * here.
	 */
	private String appId = configInfo.getAppid();
	private String appKey = configInfo.getAppkey();

	/**
	 * Stored by submitRoleData; createKSUserRoleEntity copies its user id into every role entity
	 * built after that call.
	 */
	private UserInfo userInfo;
	private RoleInfo roleInfo;

	public YeshenGame(Context context, ConfigInfo configBean) {
		super(context, configBean);
		Utils.showLog(Utils.DEBUG, "CommonGame", "Yeshen_sdk init");
	}

	public static YeshenGame newInstance(Context context, ConfigInfo configBean) {
		return new YeshenGame(context, configBean);
	}

	@Override
	public void onCreate(Context context) {
		// While a retry is pending, initTryAgain has already started init.
		if (context != null && !isTryAgain) {
			this.context = context;
			initYSSDK(appId, appKey);
		}
	}

	private void initYSSDK(String appId, String appKey) {
		// An empty appId or appKey returns before init, leaving sdk_init_OK false, so later login,
		// pay and lifecycle calls take their not-initialised paths.
		if (context != null) {
			if (Utils.isEmpty(appId) || Utils.isEmpty(appKey)) {
				return;
			}
			KSAppEntity appInfo = new KSAppEntity();
			appInfo.setAppId(appId);
			appInfo.setAppKey(appKey);
			// The listener may run after this method returns, so sdk_init_OK and any replayed
			// action are updated only from inside finish.
			NoxSDKPlatform.init(appInfo, context, new OnInitListener() {
				@Override
				public void finish(NoxEvent<KSAppEntity> noxEvent) {
					switch (noxEvent.getStatus()) {
					case 1001:
						sdk_init_OK = false;
						Log.i("intYSSDK~~~", "Status: 网络不可用");
						Toast.makeText(context, "网络不可用", Toast.LENGTH_LONG).show();
						break;
					case 1002:
						sdk_init_OK = false;
						Log.i("intYSSDK~~~", "Status: 请求链接超时");
						Toast.makeText(context, "请求链接超时", Toast.LENGTH_LONG)
								.show();
						break;
					case 1003:
						sdk_init_OK = false;
						Log.i("intYSSDK~~~", "Status: SDK未初始化");
						Toast.makeText(context, "SDK未初始化", Toast.LENGTH_LONG)
								.show();
						break;
					case 1004:
						sdk_init_OK = false;
						Log.i("intYSSDK~~~", "Status: SDK初始化进行中");
						Toast.makeText(context, "SDK初始化进行中", Toast.LENGTH_LONG)
								.show();
						break;
					case 1006:
						sdk_init_OK = false;
						Log.i("intYSSDK~~~", "Status: SDK初始化失败");
						Toast.makeText(context, "SDK初始化失败", Toast.LENGTH_LONG)
								.show();
						break;
					// 1005 is the one status this code treats as init success; it registers the
					// logout listener before replaying, so a replayed login already has that
					// listener in place.
					case 1005:
						sdk_init_OK = true;
						cancelAccount(2);// 初始化成功后注册注销监听
						// Replay happens only on a retried init, so the first init from onCreate
						// never starts a login or pay by itself.
						if (isTryAgain) {
							switch (ACTION_TYPE) {
							case ACTION_TYPE_LOGIN:
								doLogin();
								break;
							case ACTION_TYPE_PAY:
								doSdkPay();
								break;
							default:
								break;
							}
						}
						break;
					}
				}
			});
		}
	}

	/**
	 * Records the pending action and runs init again. CommonGame clears isTryAgain on each login
	 * and pay, so each of them records at most one pending action.
	 */
	private void initTryAgain(int actionType) {
		if (!isTryAgain) {
			ACTION_TYPE = actionType;
			isTryAgain = true;
			initYSSDK(appId, appKey);
		}
	}

	@Override
	protected void doLogin() {
		// Example: login before init succeeds gives initTryAgain(1) and returns; when init later
		// reports 1005, ACTION_TYPE 1 calls doLogin again, now past this check.
		if (!sdk_init_OK) {
			initTryAgain(ACTION_TYPE_LOGIN);
			return;
		}
		NoxSDKPlatform.getInstance().noxLogin(new OnLoginListener() {
			@Override
			public void finish(NoxEvent<KSUserEntity> noxEvent) {
				switch (noxEvent.getStatus()) {
				case 1001:
					Log.i("doLogin~~~", "Status: 网络不可用");
					Toast.makeText(activity, "网络不可用", Toast.LENGTH_LONG).show();
					break;
				case 1002:
					Log.i("doLogin~~~", "Status: 请求链接超时");
					Toast.makeText(activity, "请求链接超时", Toast.LENGTH_LONG).show();
					break;
				case 1003:
					Log.i("doLogin~~~", "Status: SDK未初始化");
					Toast.makeText(activity, "SDK未初始化", Toast.LENGTH_LONG).show();
					// A 1003 on a retried login ends in a login failure, while a first 1003 starts
					// one retry; this caps the init-and-login loop at one retry.
					if (isTryAgain) {
						onLoginFail(Contants.LOGIN_FAIL_CODE, "SDK未初始化");
					} else {
						initTryAgain(ACTION_TYPE_LOGIN);
					}
					break;
				// In-progress (1111) and cancel (1116) only show a toast and report nothing to the
				// caller, unlike 1112, which reports LOGIN_FAIL_CODE.
				case 1111:
					Log.i("doLogin~~~", "Status: 登录账号中");
					Toast.makeText(activity, "登录账号中", Toast.LENGTH_LONG).show();
					break;
				case 1112:
					Log.i("doLogin~~~", "Status: 登录失败");
					Toast.makeText(activity, "登录失败", Toast.LENGTH_LONG).show();
					onLoginFail(Contants.LOGIN_FAIL_CODE, "登录失败");
					break;
				case 1116:
					Log.i("doLogin~~~", "Status: 取消登录");
					Toast.makeText(activity, "取消登录", Toast.LENGTH_LONG).show();
					break;
				// Status 0 is success: the Nox uid and access token are handed to
				// onGotUserInfoByToken in CommonGame, which continues the login from there.
				case 0:
					Log.i("doLogin~~~", "Status: 登录成功");
					String uid = noxEvent.getObject().getUid();
					String token = noxEvent.getObject().getAccessToken();
					onGotUserInfoByToken(token, uid);
					break;
				}
			}
		});

	}

	@Override
	protected void doSdkPay() {
		// The payment runs only when the stored context is an Activity; otherwise this method
		// returns without a callback.
		if (context instanceof Activity) {
			activity = (Activity) context;
			KSConsumeEntity ksConsumeEntity = buildOrderInfo();
			// A null order (no payInfo or an empty orderNumber) also ends the payment without a
			// callback.
			if (ksConsumeEntity != null) {
				KSUserRoleEntity ksUserRoleEntity = new KSUserRoleEntity();
				ksUserRoleEntity.setRoleId("");
				ksUserRoleEntity.setRoleName("");
				// A pending pay retry calls doSdkPay again, which rebuilds the order from payInfo
				// and orderNumber rather than reusing this one.
				if (!sdk_init_OK) {
					initTryAgain(ACTION_TYPE_PAY);
					return;
				}
				NoxSDKPlatform.getInstance().noxConsume(ksConsumeEntity,
						ksUserRoleEntity, new OnConsumeListener() {
							@Override
							public void finish(
									NoxEvent<KSConsumeEntity> noxEvent) {
								// Status 0 reports success; 1001, 1002, 1503 and 1509 report
								// failure with the SDK's own status and message; 1510 and 1502
								// only show a toast and report nothing.
								switch (noxEvent.getStatus()) {
								case 0:
									callPaySuccess();
									break;
								case 1001:
									Log.i("doSdkPay~~~", "Status: 网络不可用");
									Toast.makeText(activity, "网络不可用",
											Toast.LENGTH_LONG).show();
									callPayFail(noxEvent.getStatus(),
											noxEvent.getMessage());
									break;
								case 1002:
									Log.i("doSdkPay~~~", "Status:  请求链接超时");
									Toast.makeText(activity, "请求链接超时",
											Toast.LENGTH_LONG).show();
									callPayFail(noxEvent.getStatus(),
											noxEvent.getMessage());
									break;
								case 1003:
									Log.i("doSdkPay~~~", "Status: SDK未初始化");
									Toast.makeText(activity, "SDK未初始化",
											Toast.LENGTH_LONG).show();
									// As in doLogin, a 1003 during a retried pay ends as a
									// failure, and a first 1003 starts the single retry.
									if (isTryAgain) {
										callPayFail(noxEvent.getStatus(),
												noxEvent.getMessage());
									} else {
										initTryAgain(ACTION_TYPE_PAY);
									}
									break;
								case 1503:
									callPayFail(noxEvent.getStatus(),
											noxEvent.getMessage());
									break;
								case 1510:
									Log.i("doSdkPay~~~", "Status: 支付金额不合法");
									Toast.makeText(activity, "支付金额不合法",
											Toast.LENGTH_LONG).show();
									break;
								case 1502:
									Log.i("doSdkPay~~~", "Status: 正在支付中");
									Toast.makeText(activity, "正在支付中",
											Toast.LENGTH_LONG).show();
									break;
								case 1509:
									callPayFail(noxEvent.getStatus(),
											noxEvent.getMessage());
									break;
								}
							}
						});
			}
		}
	}

	private KSConsumeEntity buildOrderInfo() {
		// Both the payment details and a non-empty order number are needed; doSdkPay treats the
		// null result as nothing to pay.
		if (payInfo != null && !Utils.isEmpty(orderNumber)) {
			KSConsumeEntity ksConsumeEntity = new KSConsumeEntity();
			ksConsumeEntity.setGoodsTitle(payInfo.getProductName());
			ksConsumeEntity.setGoodsOrderId(orderNumber);
			ksConsumeEntity.setPrivateInfo("");
			// 金额单位为分
			ksConsumeEntity.setOrderCoin(Math.round(payInfo.getAmount() * 100.0));

			ksConsumeEntity.setNotifyUrl("");
			return ksConsumeEntity;
		} else {
			return null;
		}

	}

	@Override
	protected void doSdkLogout() {
		// Exits through the Nox SDK; only status 0 goes on to log the user out, and other statuses
		// just show a toast or clear logout_OK.
		NoxSDKPlatform.getInstance().noxExit(new OnExitListener() {
			@Override
			public void finish(NoxEvent<KSAppEntity> noxEvent) {
				switch (noxEvent.getStatus()) {
				case 1001:
					Log.i("doSdkLogout~~~exitGame", "Status: 网络不可用");
					Toast.makeText(context, "网络不可用", Toast.LENGTH_LONG).show();
					break;
				case 1002:
					Log.i("doSdkLogout~~~exitGame", "Status: 请求链接超时");
					Toast.makeText(context, "请求链接超时", Toast.LENGTH_LONG).show();
					break;
				case 0:
					// CommonGame.logout has already reported 2007 before calling doSdkLogout.
					cancelAccount(1);// 退出成功后注销登录
					break;
				case 1:
					Log.i("doSdkLogout~~~exitGame", "Status: 退出失败");
					Toast.makeText(context, "退出失败", Toast.LENGTH_LONG).show();
					break;
				// A cancelled exit clears logout_OK, so a later account switch is not reported as
				// an account change.
				case 4101:
					Log.i("doSdkLogout~~~exitGame", "Status: 退出取消");
					Toast.makeText(context, "退出取消", Toast.LENGTH_LONG).show();
					logout_OK = false;
					break;
				case 1003:
					Log.i("doSdkLogout~~~exitGame", "Status: SDK未初始化");
					Toast.makeText(context, "SDK未初始化", Toast.LENGTH_LONG)
							.show();
					break;
				case 4102:
					Log.i("doSdkLogout~~~exitGame", "Status: 退出功能未实现");
					Toast.makeText(context, "退出功能未实现", Toast.LENGTH_LONG).show();
					break;
				}
			}
		});
	}

	/**
	 * Stop, start and restart are not forwarded to the Nox SDK; only resume, pause and destroy
	 * are.
	 */
	@Override
	public void onStop(Context context) {

	}

	@Override
	public void onStart(Context context) {

	}

	@Override
	public void onRestart(Context context) {

	}

	/**
	 * Resume, pause and destroy are forwarded only after init succeeded, so they are skipped while
	 * init is pending or has failed.
	 */
	@Override
	public void onResume(Context context) {
		if (sdk_init_OK) {
			NoxSDKPlatform.getInstance().noxResume();
		}
	}

	@Override
	public void onPause(Context context) {
		if (sdk_init_OK) {
			NoxSDKPlatform.getInstance().noxPause();
		}
	}

	@Override
	public void onDestroy(Context context) {
		if (sdk_init_OK) {
			NoxSDKPlatform.getInstance().noxDestroy();
		}
	}

	/**
	 * A null listener is ignored, and the previous cbListener stays in place.
	 */
	@Override
	public void setCallBackListener(SDKCallBackListener listener) {
		if (listener != null) {
			cbListener = listener;
		}
	}

	/**
	 * GOSDK UserInfo
	 */
	@Override
	public void submitRoleData(Context context, UserInfo userInfo) {
		// Only stores values; the user id is used later when a role entity is built.
		this.context = context;
		this.userInfo = userInfo;
	}

	/**
	 *GOSDK RoleInfo
	 */
	@Override
	public void submitRoleInfo(Context context, RoleInfo roleInfo, int submitType) {
		this.context = context;
		this.roleInfo = roleInfo;

		// Built once and passed to whichever of the three submission branches matches; the Nox
		// callbacks for entry and create role ignore their results.
		KSUserRoleEntity ksUserRoleEntity = createKSUserRoleEntity(roleInfo);
		switch (submitType) {
		case GoGameSDK.SUBMIT_TYPE_LOGIN:
			NoxSDKPlatform.getInstance().noxEntryGame(ksUserRoleEntity,
					new OnEntryListener() {
						@Override
						public void finish(
								NoxEvent<KSUserRoleEntity> noxEvent) {
						}
					});
			break;
		case GoGameSDK.SUBMIT_TYPE_CREATE_ROLE:
			NoxSDKPlatform.getInstance().noxCreateRole(ksUserRoleEntity,
					new OnCreateRoleListener() {
						@Override
						public void finish(
								NoxEvent<KSUserRoleEntity> noxEvent) {
						}
					});
			break;
		// A level-up is reported through the log agent rather than a listener call, so no result
		// comes back.
		case GoGameSDK.SUBMIT_TYPE_LEVEL_UP:
			INoxLogAgent logAgent = NoxSDKPlatform.getInstance().getLogAgent();
			logAgent.roleInfoChanged(ksUserRoleEntity);
			break;
		// Other submit types store roleInfo but send nothing to the Nox SDK.
		default:
			break;
		}
	}

	private KSUserRoleEntity createKSUserRoleEntity(RoleInfo roleinfo) {
		if (roleinfo == null) {
			return null;
		}
		KSUserRoleEntity ksUserRoleEntity = new KSUserRoleEntity();
		// Numeric role fields are turned into strings with String.valueOf, since the Nox entity
		// takes them as text.
		ksUserRoleEntity.setZoneId(String.valueOf(roleinfo.getZoneId()));
		ksUserRoleEntity.setZoneName(roleinfo.getZoneName());
		ksUserRoleEntity.setRoleId(String.valueOf(roleinfo.getRoleId()));
		ksUserRoleEntity.setRoleName(roleinfo.getRoleName());
		ksUserRoleEntity.setRoleGrade(String.valueOf(roleinfo.getRolelevel()));
		ksUserRoleEntity.setGender(roleinfo.getGender());
		ksUserRoleEntity.setProfessionId(String.valueOf(roleinfo
				.getProfessionid()));
		ksUserRoleEntity.setProfessionName(roleinfo.getProfession());
		ksUserRoleEntity.setProfessionRoleId(String.valueOf(roleinfo.getPartyroleid()));
		ksUserRoleEntity.setProfessionRoleName(roleinfo.getPartyrolename());
		ksUserRoleEntity.setVip(String.valueOf(roleinfo.getVip()));
		ksUserRoleEntity.setPartyId(String.valueOf(roleinfo.getPartyid()));
		ksUserRoleEntity.setPartyName(roleinfo.getPartyname());
		// Stamped with the current time at each call, so every submission carries a new value.
		ksUserRoleEntity.setRoleCreateTime(System.currentTimeMillis());
		ksUserRoleEntity.setPower(String.valueOf(roleinfo.getPower()));

		// Only the first balance entry is passed on; an empty list leaves the balance fields
		// unset.
		if (roleinfo.getBalance().size() > 0) {
			ksUserRoleEntity.setBalanceName(roleinfo.getBalance().get(0)
					.getBalancename());

			ksUserRoleEntity.setBalance(String.valueOf(roleinfo.getBalance()
					.get(0).getBalancenum()));

		}

		if (userInfo != null) {
			ksUserRoleEntity.setUserId(userInfo.getUserId());
		}
		return ksUserRoleEntity;

	}

	/**
	 * 切换账号
	 */
	@Override
	public void switchAccount(Context context, UserInfo userInfo,
			ResultListener listener) {
		// A new, empty user entity is passed on each call; the result comes back only through the
		// listener below.
		KSUserEntity ksUserEntity = new KSUserEntity();
		NoxSDKPlatform.getInstance().noxSwitchAccount(ksUserEntity,
				new OnLoginListener() {
					@Override
					public void finish(NoxEvent<KSUserEntity> noxEvent) {
						switch (noxEvent.getStatus()) {
						case 1001:
							Log.i("switchAccount~~~", "Status: 网络不可用");
							Toast.makeText(activity, "网络不可用", Toast.LENGTH_LONG)
									.show();
							break;
						case 1002:
							Log.i("switchAccount~~~", "Status: 请求链接超时");
							Toast.makeText(activity, "请求链接超时",
									Toast.LENGTH_LONG).show();
							break;
						case 1003:
							Log.i("switchAccount~~~", "Status: SDK未初始化");
							Toast.makeText(activity, "SDK未初始化",
									Toast.LENGTH_LONG).show();
							
							break;
						case 1111:
							Log.i("switchAccount~~~", "Status: 正在切换账号中");
							Toast.makeText(activity, "正在切换账号中",
									Toast.LENGTH_LONG).show();
							break;
						case 1112:
							Log.i("switchAccount~~~", "Status: 切换账号失败");
							Toast.makeText(activity, "切换账号失败",
									Toast.LENGTH_LONG).show();
							break;
						case 1116:
							Log.i("switchAccount~~~", "Status: 取消切换账号");
							Toast.makeText(activity, "取消切换账号",
									Toast.LENGTH_LONG).show();
							break;
						// After a successful switch the logout listener is registered again, and
						// ACCOUNT_CHANGE_CODE is reported only if a logout succeeded first;
						// logout_OK is then cleared so one logout gives at most one report.
						case 0:
							Log.i("switchAccount~~~",
									"Status: 切换账号登录成功");
							cancelAccount(2);// 切换账号后重新注册注销监听
							if (logout_OK) {
								cbListener.onCallBack(Contants.ACCOUNT_CHANGE_CODE, "用户切换账号");
								logout_OK = false;
							}
							break;
						}
					}
				});
	}

	// 注销账号
	private void cancelAccount(int i) {
		// 1：主动注销登录；2：注册悬浮框注销监听
		if (i == 1) {
			// Mode 1 calls the Nox logout now; mode 2 only registers a listener for logouts
			// started from the SDK's floating window. Both update logout_OK the same way.
			NoxSDKPlatform.getInstance().noxLogout(new OnLogoutListener() {
				@Override
				public void finish(NoxEvent<KSUserEntity> noxEvent) {
					switch (noxEvent.getStatus()) {
					case 0:
						logout_OK = true;
						Log.i("cancelAccount~~~", "Status: 注销成功");
						Toast.makeText(activity, "注销成功 ", Toast.LENGTH_LONG)
								.show();
						break;
					case 1001:
						logout_OK = false;
						Log.i("cancelAccount~~~", "Status: 网络不可用");
						Toast.makeText(activity, "网络不可用", Toast.LENGTH_LONG)
								.show();
						break;
					case 1002:
						logout_OK = false;
						Log.i("cancelAccount~~~", "Status: 请求链接超时");
						Toast.makeText(activity, "请求链接超时", Toast.LENGTH_LONG)
								.show();
						break;
					case 1202:
						logout_OK = false;
						Log.i("cancelAccount~~~", "Status: 注销失败");
						Toast.makeText(activity, "注销失败", Toast.LENGTH_LONG)
								.show();
						break;
					case 1003:
						logout_OK = false;
						Log.i("cancelAccount~~~", "Status: SDK未初始化 ");
						Toast.makeText(activity, "SDK未初始化 ", Toast.LENGTH_LONG)
								.show();
						break;
					}
				}
			});
		} else if (i == 2) {
			// Registered after init succeeds and again after each successful account switch, so a
			// logout from the floating window sets logout_OK without a call from this class.
			NoxSDKPlatform.getInstance().registerLogoutListener(
					new OnLogoutListener() {
						@Override
						public void finish(NoxEvent<KSUserEntity> noxEvent) {
							switch (noxEvent.getStatus()) {
							case 0:
								logout_OK = true;
								Log.i("cancelAccount~~~悬浮框", "Status: 注销成功");
								Toast.makeText(activity, "注销成功 ",
										Toast.LENGTH_LONG).show();
								break;
							case 1001:
								logout_OK = false;
								Log.i("cancelAccount~~~悬浮框", "Status: 网络不可用");
								Toast.makeText(activity, "网络不可用",
										Toast.LENGTH_LONG).show();
								break;
							case 1002:
								logout_OK = false;
								Log.i("cancelAccount~~~悬浮框",
										"Status: 请求链接超时");
								Toast.makeText(activity, "请求链接超时",
										Toast.LENGTH_LONG).show();
								break;
							case 1202:
								logout_OK = false;
								Log.i("cancelAccount~~~悬浮框", "Status: 注销失败");
								Toast.makeText(activity, "注销失败",
										Toast.LENGTH_LONG).show();
								break;
							case 1003:
								logout_OK = false;
								Log.i("cancelAccount~~~悬浮框",
										"Status: SDK未初始化 ");
								Toast.makeText(activity, "SDK未初始化 ",
										Toast.LENGTH_LONG).show();
								break;
							}
						}
					});
		}

	}

}
