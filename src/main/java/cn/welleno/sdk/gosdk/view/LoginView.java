/*
 * Activity that logs a user in with account and password, after onCreate loads the config and
 * result listener from MySession and onResume refills the fields from saved preferences. A login
 * click checks the fields and the network, then gotUserInfoFromServer posts a JSON request through
 * UserInfoTask. A successful reply is saved locally, then either reported through
 * listener.onSuccess or followed by a move to TiePhoneView when no phone is bound. Child register,
 * quick-register and change-password screens are opened for a result, and onActivityResult
 * branches on their result code.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.welleno.api.Contants;
import cn.welleno.api.ResultListener;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkBaseInfo;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.dialog.CallBackListener;
import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.UserInfoTask;
import cn.welleno.sdk.gosdk.util.DialogUtil;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

public class LoginView extends Activity  implements View.OnClickListener {
	private Button bun_login;
	private Button bun_register_ik,bun_register,bun_register_ik2;
	private EditText et_username,et_password;
	private ProgressDialog pd;
	/**
	 * Trimmed field input, or the credentials a child screen returns; the success callback reads
	 * password again to store it.
	 */
	private String account,password;
	
	/**
	 * Created lazily and reused for every attempt; the progress-dialog cancel and the back key
	 * both cancel it.
	 */
	private UserInfoTask userInfoTask;
	private UserInfoBean userInfoBean;
	private ConfigInfo configBean;
	private ResultListener listener;
	
	private static final String TAG2 = "LoginView";
	private final String TAG="GoGameSDK";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.showLog(Utils.DEBUG, TAG, TAG2 + "||onCreate");
		// The theme is set before setContentView so the dialog style applies to the inflated
		// layout.
		setTheme(ResUtil.getStyleId(this,"DialogViewStyle"));
		setContentView(ResUtil.getLayoutId(this,"gogame_login_view"));
		// The caller must have put ConfigBean and Listener into MySession; ConfigBean supplies the
		// app id, channel and key used for the request.
		configBean=(ConfigInfo) MySession.getSession().get("ConfigBean");
		listener=(ResultListener) MySession.getSession().get("Listener");

		Utils.showLog(Utils.DEBUG, TAG, "OnCreate()");
		// A null value is only logged; because of the else-if, a null configBean goes unlogged
		// when listener is also null.
		if (listener==null) {
			Utils.showLog(Utils.ERROE,TAG,"listener is null");
		}else if (configBean==null) {
			Utils.showLog(Utils.ERROE,TAG,"configBean is null");
		}
		initView();
	}
	

	@Override
	protected void onResume() {
		
		// onResume also runs after every child screen returns, so the saved account overwrites the
		// fields each time.
		UserInfoBean userInfo=SPUtil.getUserInfo(this, "Account");  //从sp里读取帐号信息
		if (userInfo!=null) {
			et_username.setText(userInfo.getAccount());
			et_password.setText(userInfo.getPassword());
		}
		super.onResume();
	}
	public void initView() {
		bun_login= (Button) findViewById(ResUtil.getId(this, "bun_login"));
		bun_register_ik = (Button) findViewById(ResUtil.getId(this, "bun_registerIK"));
		// The ids "button1" and "button2" are the register and forgot/change-password buttons;
		// onClick resolves the same names.
		bun_register = (Button) findViewById(ResUtil.getId(this, "button1"));
		bun_register_ik2 = (Button) findViewById(ResUtil.getId(this, "button2"));
		bun_register_ik2.setText(ResUtil.getResStr(this, "forgotPass"));
		et_username= (EditText) findViewById(ResUtil.getId(this, "et_account"));
		et_password= (EditText) findViewById(ResUtil.getId(this, "et_pass"));
		bun_login.setOnClickListener(this);
		
		bun_register.setOnClickListener(this);
		bun_register_ik.setOnClickListener(this);
		bun_register_ik2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==ResUtil.getId(this, "bun_login")) {
			account= et_username.getText().toString().trim();
			password= et_password.getText().toString().trim();
			
			if (!account.equals("") && !password.equals("")) {
				// Disabled to block duplicate requests; it is re-enabled on the no-network path
				// and in both request callbacks.
				bun_login.setEnabled(false);
				getUserInfo();
				
			}else {
				// Example: account "" gives the first toast, and account "a" with password ""
				// gives the second.
				if (account.trim().equals("")) {
					Toast.makeText(this, "账号不能为空，请输入账号", Toast.LENGTH_LONG).show();
				}else if (password.trim().equals("")) {
					Toast.makeText(this, "密码不能为空，请输入密码", Toast.LENGTH_LONG).show();
				}
			}
			
		}else if(v.getId()==ResUtil.getId(this, "button1")){
			//跳到注册页面
			
			Intent intent = new Intent(this, RegisterView.class);
			// Request codes are 101 quick register, 102 register and 103 change password, but
			// onActivityResult branches only on resultCode.
			startActivityForResult(intent, 102);
			
		}else if (v.getId()==ResUtil.getId(this, "bun_registerIK")) {
			//跳到快速注册的弹出框界面
			bun_register_ik.setEnabled(false);
			Intent intent = new Intent(this, RegisterIKView.class);
			startActivityForResult(intent, 101);
		}else if (v.getId()==ResUtil.getId(this, "button2")) {
			//修改密码
			Intent intent = new Intent(this, ChangePassView.class);
			startActivityForResult(intent, 103);
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		bun_register_ik.setEnabled(true);
		// 30 means the child returned credentials, which go straight to the server without the
		// empty-field or network checks. 20 and 10 reopen the register or quick-register screen.
		if (resultCode == 30) {
			// 使用返回的账号密码直接登录
			account=data.getStringExtra("Account");
			password=data.getStringExtra("Password");
			
			gotUserInfoFromServer();
		} else if (resultCode == 20) {			
			// 点击from注册页面时产生的的回调，需要重新连接注册页面
			Intent intent = new Intent(this, RegisterView.class);
			startActivityForResult(intent, 102);
		} else if (resultCode == 10) {
			
			// 点击from快速注册页面时产生的回调，需要重新连接快速注册页面
			Intent intent = new Intent(this, RegisterIKView.class);
			startActivityForResult(intent, 101);
		}
	}

	public void getUserInfo() {
				
		// With no network, the dialog's retry re-runs this method, and the button is re-enabled so
		// the user can also retry by hand.
		if(!NetworkUtil.isNetworkConnected(this)){
				ShowNetErrorDialog dialog = new ShowNetErrorDialog(this, new CallBackListener() {
					
					@Override
					public void tryAgain() {
						getUserInfo();
					}
				});
				dialog.show();
				bun_login.setEnabled(true);
				return;
			}

		gotUserInfoFromServer();
		

	}
	public void gotUserInfoFromServer(){
		// Cancelling the progress dialog cancels the running request.
		pd = ProgressUtil.show(LoginView.this,
				0,
				ResUtil.getStringId(LoginView.this, "tip_login_msg"),
				new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						if (userInfoTask!=null) {
							userInfoTask.doCanel();
						}
					}
				});
		
		if (userInfoTask==null) {
			userInfoTask=UserInfoTask.newInstance();
		}
		
		
		// The bean combines config values with the current account and password; MD5 runs with the
		// "Login" tag and the app key before toJsonStr reads the bean.
		userInfoBean= new UserInfoBean(configBean.getGoAppid(), 
				configBean.getChannelId(), String.valueOf(configBean.getUsesdk()), account, password);
		userInfoBean.MD5("Login",configBean.getGoAppKey());
		Utils.showLog(Utils.DEBUG, TAG, "init userInfoBean");
		
		String url="https://api.example/interface_v2.php?c=IGoGame&m=ICheckLogin";
		String jsonData=userInfoBean.toJsonStr();
		
		userInfoTask.doRequest(LoginView.this, url, jsonData,new UserInfoListener() {
			
			@Override
			public void onGotUserInfo(UserInfoBean userInfo) {
				bun_login.setEnabled(true);
				ProgressUtil.dismiss(pd);
				if (userInfo!=null) {
					Bundle dataInfo = new Bundle();
					dataInfo.putString("UserId", userInfo.getUserId());
					dataInfo.putString("Account", userInfo.getAccount());
					// The server's password value is replaced with the typed one, so the value
					// SPUtil stores is the one onResume later fills in.
					userInfo.setPassword(password);
					Utils.showLog(Utils.DEBUG, TAG,
							"Login Success!userid=" + userInfo.getUserId()+",loginTime="+userInfo.getLoginTime());

					SPUtil.saveUserInfo(LoginView.this, userInfo, "Account");
					SPUtil.saveSysMap(LoginView.this, "INSTALLATION", "LogTime", userInfo.getLoginTime());
					
					Utils.showLog(Utils.DEBUG, TAG,"userInfo.getPhone():"+userInfo.getPhone());

					// A phone counts as bound only when it is non-null, non-empty and not the
					// literal text "null"; for example, "null" leads to the bind-phone branch.
					if (!"null".equals(userInfo.getPhone()) && userInfo.getPhone()!=null && !"".equals(userInfo.getPhone())) {					
						listener.onSuccess(dataInfo);					
						Utils.showMsg(LoginView.this, "登录成功！登录账号为 "
								+ userInfo.getAccount() + " 请牢记！");
						finish();
					} else {
						Utils.showMsg(LoginView.this, "为了你的账号安全，请绑定手机号。");
						// This branch does not call listener.onSuccess; the user id and account go
						// into static SdkBaseInfo fields, and dataInfo goes along as the loginInfo
						// extra.
						SdkBaseInfo.User_id=userInfo.getUserId();
						SdkBaseInfo.Account=userInfo.getAccount();

						Intent intent=new Intent(getBaseContext(), TiePhoneView.class);
						intent.putExtra("loginInfo", dataInfo);
						startActivityForResult(intent, 103);
						finish();
					}
				}else {
					Utils.showMsg(LoginView.this, "登录失败！ 请重试");
				}
			}
			
			@Override
			public void onGotFail(int code, String msg) {
				bun_login.setEnabled(true);
				ProgressUtil.dismiss(pd);
				 // Code 3 shows a one-button dialog that ends the process; any other code shows
				 // the message in a toast.
				 if (code==3) {
					showErrorDialog(msg);
				}else {
					Utils.showMsg(LoginView.this, "登录失败！ "+msg);
				}
				
			}
		});
		
	}
	public void showDialog() {
		DialogUtil.showDialog(LoginView.this, "游戏登录", "您确定要退出游戏登录吗？",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling is reported with LOGIN_CANCEL_CODE before this screen closes.
						listener.onFailture(Contants.LOGIN_CANCEL_CODE, "用户取消登录");
						dialog.dismiss();
						LoginView.this.finish();
					}
				});
	}

	

	public void showErrorDialog(String msg) {
		DialogUtil.showOneButtonDialog(LoginView.this, "登录提示",
				msg, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// killProcess followed by System.exit ends the whole app, not just this
						// activity.
						android.os.Process.killProcess(android.os.Process.myPid()); 
						System.exit(0);
					}
				});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 捕获返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back cancels any pending request and hides its progress before asking for
			// confirmation; returning true consumes the key so the activity does not close by
			// default.
			if (userInfoTask!=null) {
				userInfoTask.doCanel();
				ProgressUtil.dismiss(pd);
			}
			showDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		Utils.showLog(Utils.DEBUG, TAG, TAG2 + "||onDestroy");
		super.onDestroy();
	}
	
}
