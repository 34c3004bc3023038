/*
 * Connects the STSDK platform SDK to the multi-SDK login, pay, logout and lifecycle interfaces.
 * login and pay store the caller's Context, payment and listener in fields, then continue on the
 * UI thread. The first login initialises STSDK with the app secret and then opens the platform
 * login; later logins go straight to the login. A platform login yields a user id, which
 * GotUserInfoTask exchanges for a game-server account that is handed to loginListener. pay first
 * gets an order number from GotPayOrderTask, reports it, then opens the platform payment with that
 * number as the order id.
 */
package cn.welleno.sdk.multisdk.yilewan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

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

import com.android.suileyoo.opensdk.STSDK;
import com.android.suileyoo.opensdk.common.STCallBack;

public class YilewanGame implements MultiSDKInterface, MultiSDKLifeMangeInterface,MultiSDKCallBackInterface {

    public static final String TAG = "GoGameSDK";
    /**
     * Set right after STSDK.init returns. It decides whether login must initialise first and
     * whether onResume and onPause reach STSDK.
     */
    private boolean initSdk = false;
    private Context context;
    private ConfigInfo configInfo;
    private GotUserInfoTask userInfoTask;
    private GotPayOrderTask payTask;
    /**
     * Payment from the latest pay call. SdkPay reads it only when the order number arrives, so a
     * second pay before then replaces the amount and product name used.
     */
    private PayInfo payInfo;
    private SDKCallBackListener cbListener;
    
    Bundle dataInfo;
    /**
     * Both listeners may be null, and every use checks for that.
     */
    private ResultListener loginListener;
    private ResultListener payListener;
	

    public YilewanGame(Context context, ConfigInfo configBean) {
        Utils.showLog(Utils.DEBUG,TAG, "sdk init");
        configInfo = configBean;
        this.context = context;
    }

    public static YilewanGame newInstance(Context context, ConfigInfo configBean) {
        return new YilewanGame(context, configBean);
    }
    
    @Override
	public void login(Context context, ResultListener listener) {
		Utils.showLog(Utils.DEBUG,TAG, "sdk login");
		// The Context must be an Activity because it is cast for runOnUiThread. It is also kept
		// for every later callback, so the most recent caller's Context is the one used.
		this.context = context;
		loginListener = listener;
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // initSdk itself chains into Login, so both branches end at the platform login.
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
		payListener =listener;
		((Activity)context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				SdkPay();
			}
			
		});
	}

	@Override
	public void logout(Context context, UserInfo userInfo, final SDKCallBackListener listener) {
		// Only a successful doExit calls the listener passed here. onFailure is empty, so a failed
		// exit produces no callback at all. This runs on the calling thread, not through
		// runOnUiThread.
		STSDK.getInstance().doExit(context, new STCallBack() {

			@Override
			public void onSuccess(String msg) {
				listener.onCallBack(Contants.GAME_LOGOUT_CODE, "用户退出账号");
			}

			@Override
			public void onFailure(String msg, int code) {
			}
		});
	}

	@Override
	public void onResume(Context context) {
		// Skipped until initSdk has run, because STSDK.init happens there.
		if (initSdk) {
			STSDK.getInstance().onResume((Activity)context);
		}		
	}

	@Override
	public void onPause(Context context) {
		if (initSdk) {
			STSDK.getInstance().onPause((Activity)context);
		}		
	}
	
	@Override
	public void onDestroy(Context context) {		
	}
    
    private void initSdk(){
    	// The flag is set as soon as init returns, with no callback awaited, so initialisation is
    	// treated as finished when the call returns.
    	STSDK.init(configInfo.getAppSecret(),context);
    	initSdk=true;
    	Login();
    }
    
    /**
     * Only the platform user id is forwarded. A platform login failure reaches loginListener as
     * code 1000.
     */
    public synchronized void Login() {
    	STSDK.getInstance().doLogin(context, new STCallBack() {
			
			@Override
			public void onSuccess(String msg) {			
				// The uid is read back from STSDK after success rather than taken from msg. An
				// empty string is passed as the session id.
				String uid = STSDK.getInstance().doGetUserId(context);
				onGotUserInfoByToken("", uid);
			}
			
			@Override
			public void onFailure(String msg, int code) {
				if (loginListener != null) {
					loginListener.onFailture(Contants.LOGIN_FAIL_CODE, msg);
				}
			}
		});		
    }    
    /**
     * Exchanges the platform identity for a game-server account through GotUserInfoTask. A valid
     * result stores its login time under INSTALLATION/LogTime and passes the game-server Account
     * and UserId, not the platform uid, to loginListener. A null or invalid result and a request
     * failure both report LOGIN_FAIL_CODE with the get_user_fail string, so the listener cannot
     * tell them apart.
     */
    private void onGotUserInfoByToken(String sid, String uin) {
        Utils.showLog(Utils.DEBUG, TAG, "登录GO服务器");
        userInfoTask = GotUserInfoTask.newInstance();
        userInfoTask.doRequest(context, configInfo, sid, uin, new UserInfoListener() {
            @Override
            public void onGotUserInfo(SdkUserInfo userInfo) {
                if (userInfo != null && userInfo.isValid()) {
                	Utils.showLog(Utils.DEBUG, TAG, "登录成功！返回,UserID:" + userInfo.getUserId()+
                    		",GoUserID:"+userInfo.getGoUserId());
                    SPUtil.saveSysMap(
                            context,
                            "INSTALLATION",
                            "LogTime",
                            userInfo.getLoginTime());

            		Bundle bundle = new Bundle();
            		bundle.putString("Account", userInfo.getGoUserAccount());
            		bundle.putString("UserId", userInfo.getGoUserId());
            		if (loginListener!=null) {
						loginListener.onSuccess(bundle);
					}
                } else {
                	if (loginListener!=null) {
						loginListener.onFailture(Contants.LOGIN_FAIL_CODE,ResUtil.getResStr(context, "get_user_fail"));
					}
                }
            }

            @Override
            public void onGotFail(int code, String msg) {
            	if (loginListener!=null) {
					loginListener.onFailture(Contants.LOGIN_FAIL_CODE,ResUtil.getResStr(context, "get_user_fail"));
				}
            }
        });
    }
	
    /**
     * Requests an order number for payInfo. A non-null number is reported with PAY_GOT_ORDER_CODE
     * and then opens the payment. A null number reports PAY_NOT_FINISH_CODE, and a request failure
     * reports PAY_FAIL_CODE with the same message.
     */
    private synchronized void SdkPay() {
        payTask = GotPayOrderTask.newInstance();
        payTask.doRequest(context,configInfo,payInfo, new PayInfoListener() {

            @Override
            public void onGotOrderNumber(String order_number) {
                if (order_number != null) {
                	//拉起支付界面
                	final Bundle dataInfo = new Bundle();
                	dataInfo.putInt("Key", Contants.PAY_GOT_ORDER_CODE);
                	dataInfo.putString("UserOrder", order_number);
                	// payListener gets onSuccess here with the order number before payment. It
                	// gets a second onSuccess with Key 2002 if doPay succeeds.
                	if (payListener!=null) {
						payListener.onSuccess(dataInfo);
					}
        	    	// The cast truncates toward zero: an amount of 6.99 is sent as 6, and 0.5 as
        	    	// 0.
        	    	int money = (int) payInfo.getAmount().floatValue();
        	    	String productName = payInfo.getProductName();
        	    	// The order number serves both as the platform's order id and as its ext
        	    	// field.
        	    	String transNo = order_number;
        	    	com.android.suileyoo.opensdk.moudle.PayInfo info = new com.android.suileyoo.opensdk.moudle.PayInfo();
        	    	info.setProductOrderId(transNo);
        	    	info.setProductName(productName);
        	    	info.setProductPrices(money);
        	    	info.setCallBackUrl("http://pay-callback.example/icallback.php/icallback/ICallback9");
        	    	info.setExt(transNo);
        			STSDK.getInstance().doPay(context, info, new STCallBack() {
						
						@Override
						public void onSuccess(String msg) {
							if (payListener!=null) {
								// The copy keeps UserOrder and changes only Key, so the Bundle
								// already delivered by the first onSuccess is left as it was.
								Bundle paid = new Bundle(dataInfo);
								paid.putInt("Key", Contants.PAY_FINISH_CODE);
								payListener.onSuccess(paid);
							}
						}									
						@Override
						public void onFailure(String msg, int code) {							
							if (payListener!=null) {
								// A failure in the platform payment reports code 1 with the
								// platform's message, not one of the Contants codes used for
								// order-request failures.
								payListener.onFailture(1, msg);
							}
						}
					});
                } else if (payListener != null) {
                    payListener.onFailture(Contants.PAY_NOT_FINISH_CODE, "用户未完成支付操作");
                }
            }
            @Override
            public void onGotFail(int code, String msg) {
                Utils.showLog(Utils.DEBUG, TAG, "支付失败！code= "+code+",msg="+msg);
            	if (payListener!=null) {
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
