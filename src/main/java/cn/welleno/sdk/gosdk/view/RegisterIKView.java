/*
 * Shows a one-tap registration screen that fills in a generated account and hands it back to the
 * calling Activity. On every resume, getAccount first looks for an account saved under the key
 * "IKAccount". If none is stored, it checks the network and asks the server for a new account,
 * showing a progress dialog that cancels the request when dismissed. A successful reply fills the
 * two fields, is saved locally and enables the enter button. That button returns result 30 with
 * Account and Password extras. userInfo, userInfoTask and pd are shared between these steps, the
 * click handler and the back key.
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
import android.widget.TextView;

import cn.welleno.api.ResultListener;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.gosdk.bean.UserInfoBean;
import cn.welleno.sdk.gosdk.dialog.CallBackListener;
import cn.welleno.sdk.gosdk.dialog.ShowNetErrorDialog;
import cn.welleno.sdk.gosdk.task.UserInfoListener;
import cn.welleno.sdk.gosdk.task.UserInfoTask;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.NetworkUtil;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.util.Utils;

/**
 * Result codes sent to the caller: 30 from the enter button, 20 with an empty Intent from button2,
 * and none set from button1, which only finishes.
 */
public class RegisterIKView extends Activity implements View.OnClickListener {// 一健注册界面

	private Button bun_login, bun_register, bun_intoGame;
	private EditText et_username, et_password;
	private TextView tv_title;
	private ConfigInfo configBean;
	/**
	 * Request body, rebuilt on each server call with no account or password so the server
	 * generates them.
	 */
	private UserInfoBean postBean;
	private ResultListener listener;
	private ProgressDialog pd;
	private final String TAG = "GoGameSDK";
	private String account, password;
	/**
	 * Created lazily on the first server call and kept, so the cancel listener and the back key
	 * can reach the pending request.
	 */
	private UserInfoTask userInfoTask;
	/**
	 * The account currently shown; null until it is read from storage or returned by the server,
	 * and the enter button is enabled only once it is set.
	 */
	private UserInfoBean userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(RegisterIKView.this,
				"gogame_register_onek_view"));
		// Both values must be placed in the shared session before this screen starts, since
		// gotAccountFromServer reads configBean without a null check.
		configBean = (ConfigInfo) MySession.getSession().get("ConfigBean");
		listener = (ResultListener) MySession.getSession().get("Listener");
		Utils.showLog(Utils.DEBUG, TAG, "OnCreate()");
		// A null configBean is logged only when listener is non-null, because of the else-if.
		if (listener == null) {
			Utils.showLog(Utils.ERROE, TAG, "listener is null");
		} else if (configBean == null) {
			Utils.showLog(Utils.ERROE, TAG, "configBean is null");
		}
		// Must run here, because onResume follows onCreate and getAccount uses bun_intoGame and
		// the edit fields.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so once a fetched account has been saved, later resumes read it
		// locally instead of requesting again.
		getAccount();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(RegisterIKView.this,
				"bun_register_intoGame")) {
			// Disabled so a second tap cannot send a second result before the screen closes.
			bun_intoGame.setEnabled(false);
			password = et_password.getText().toString().trim();

			Intent data = new Intent();
			// Extras are added only when an account exists, so a null userInfo returns result 30
			// with an empty Intent.
			if (userInfo != null) {
				data.putExtra("Account", userInfo.getAccount());
				data.putExtra("Password", userInfo.getPassword());
			}
			RegisterIKView.this.setResult(30, data);
			finish();

		} else if (v.getId() == ResUtil.getId(RegisterIKView.this, "button1")) {
			finish();
		} else if (v.getId() == ResUtil.getId(RegisterIKView.this, "button2")) {
			Intent data = new Intent();
			RegisterIKView.this.setResult(20, data);
			finish();
		}
	}

	/**
	 * 查找本地是否有保存的账号,如果有，则直接显示，如果没有，联网获取一个
	 * */
	public void getAccount() {
		// Uses a storage key separate from the "Account" key that normal registration writes.
		userInfo = SPUtil.getUserInfo(RegisterIKView.this, "IKAccount");
		if (userInfo == null) {// 没有找到账号信息
			bun_intoGame.setEnabled(false);
			getAccountByNetTest();
		} else {
			bun_intoGame.setEnabled(true);
			et_username.setText(userInfo.getAccount());
			et_password.setText(userInfo.getPassword());
			Utils.showMsg(RegisterIKView.this, "一键注册账号为  "
					+ userInfo.getAccount() + " 请牢记！");
		}
	}

	/**
	 * 先判断网络状态，如果有网就请求账号，如果没有提示用户网络错误
	 * */
	public void getAccountByNetTest() {
		// 如果没有网络连接，则显示错误对话框
		if (!NetworkUtil.isNetworkConnected(RegisterIKView.this)) {
			ShowNetErrorDialog dialog = new ShowNetErrorDialog(
					RegisterIKView.this, new CallBackListener() {
						// Retry goes back through getAccount, so local storage is checked again
						// and the network is tested again.
						public void tryAgain() {
							getAccount();
						}
					});
			dialog.show();
		} else {
			gotAccountFromServer();
		}
	}

	public void gotAccountFromServer() {
		// Cancelling the progress dialog cancels the in-flight request through the same task
		// object.
		pd = ProgressUtil.show(RegisterIKView.this, 0, ResUtil.getStringId(RegisterIKView.this, "str_registerIK_tip_msg"),
				new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						if (userInfoTask != null) {
							userInfoTask.doCanel();
						}
					}
				});
		if (userInfoTask == null) {
			userInfoTask = UserInfoTask.newInstance();
		}
		postBean = new UserInfoBean(configBean.getGoAppid(),
				configBean.getChannelId(),
				String.valueOf(configBean.getUsesdk()), null, null);
		postBean.setPhone_md5_code(Utils.getPhoneCode(RegisterIKView.this));
		// The request is signed with the "RegisterIK" label and the app key before the phone info
		// is attached.
		postBean.MD5("RegisterIK", configBean.getGoAppKey());
		postBean.setPhoneInfo(RegisterIKView.this);
		String url = "https://api.example/interface_v2.php?c=IGoGame&m=IAKeyRegistration";
		String jsonData = postBean.toJsonStr();
		userInfoTask.doRequest(RegisterIKView.this, url, jsonData,
				new UserInfoListener() {
					@Override
					public void onGotUserInfo(UserInfoBean userInfo) {
						// The progress dialog is dismissed first on both the success and failure
						// paths.
						ProgressUtil.dismiss(pd);
						if (userInfo != null) {
							et_username.setText(userInfo.getAccount());
							et_password.setText(userInfo.getPassword());
							Utils.showMsg(RegisterIKView.this, "注册成功！账号为 "
									+ userInfo.getAccount() + " 请牢记！");
							// Kept in the field so the enter button can return it, and saved so
							// the next onResume finds it without a request.
							RegisterIKView.this.userInfo = userInfo;
							SPUtil.saveUserInfo(RegisterIKView.this, userInfo,
									"IKAccount");
							bun_intoGame.setEnabled(true);
						} else {
							// Here a null reply or a failure closes the screen, while plain
							// registration stays open.
							Utils.showMsg(RegisterIKView.this, "一键注册失败，请检查网络环境后重试！");
							finish();
						}

					}

					public void onGotFail(int code, String msg) {
						ProgressUtil.dismiss(pd);
						Utils.showMsg(RegisterIKView.this, "注册失败！ " + msg);
						finish();
					}
				});
	}

	public void initView() {
		bun_intoGame = (Button) findViewById(ResUtil.getId(
				RegisterIKView.this, "bun_register_intoGame"));
		bun_login = (Button) findViewById(ResUtil.getId(RegisterIKView.this,
				"button1"));
		bun_login.setText(ResUtil.getResStr(RegisterIKView.this,
				"str_dailog_cancal"));
		bun_register = (Button) findViewById(ResUtil.getId(RegisterIKView.this,
				"button2"));
		bun_register.setText(ResUtil.getResStr(RegisterIKView.this,
				"str_register_bun"));
		et_username = (EditText) findViewById(ResUtil.getId(
				RegisterIKView.this, "et_account"));
		et_password = (EditText) findViewById(ResUtil.getId(
				RegisterIKView.this, "et_pass"));
		tv_title = (TextView) findViewById(ResUtil.getId(RegisterIKView.this,
				"tv_title"));
		tv_title.setText(ResUtil.getResStr(RegisterIKView.this,
				"app_label_register"));

		bun_login.setOnClickListener(this);
		bun_register.setOnClickListener(this);
		bun_intoGame.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 改写物理按钮返回键
			// Cancels and dismisses only if a request task was ever created, then the default back
			// handling runs.
			if (userInfoTask != null) {
				userInfoTask.doCanel();
				ProgressUtil.dismiss(pd);
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

}
