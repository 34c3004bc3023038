/*
 * Shows the manual registration form and returns the new account to the caller. onClick validates
 * the typed account, which must pass an e-mail check, and the password before getUserInfo is
 * called. getUserInfo tests the network and either shows a retry dialog or calls
 * gotUserInfoFromServer. That method posts a signed UserInfoBean and handles the reply in a
 * listener. On success the account is saved under the key "Account" and returned with result 30.
 * On failure the message is shown and the form stays open. bun_register is disabled while a
 * request is pending and re-enabled on every reply. Button2 instead returns result 10 and a
 * password icon toggles masking.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class RegisterView extends Activity implements View.OnClickListener {// 注册界面

	/**
	 * bun_null holds the layout's bun_registerIK button, which initView hides.
	 */
	private Button bun_login, bun_register, bun_null, bun_register_onek;

	private ImageView loginPassChange;
	private EditText et_username, et_password;
	private TextView tv_title;
	/**
	 * false means the password field is masked; each tap on reg_pass_change flips it.
	 */
	private boolean isPassShow = false;
	private ConfigInfo configBean;
	private UserInfoBean userInfoBean;
	private ResultListener listener;
	private ProgressDialog pd;
	private final String TAG = "GoGameSDK";
	private String account, password;
	private UserInfoTask userInfoTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(RegisterView.this,
				"gogame_register_view"));
		configBean = (ConfigInfo) MySession.getSession().get("ConfigBean");
		// configBean must be in the session before this screen starts, since gotUserInfoFromServer
		// reads it without a check; a null value is logged only when listener is non-null.
		listener = (ResultListener) MySession.getSession().get("Listener");
		Utils.showLog(Utils.DEBUG, TAG, "OnCreate()");
		if (listener == null) {
			Utils.showLog(Utils.ERROE, TAG, "listener is null");
		} else if (configBean == null) {
			Utils.showLog(Utils.ERROE, TAG, "configBean is null");
		}
		initView();
	}

	public void initView() {
		bun_register = (Button) findViewById(ResUtil.getId(RegisterView.this,
				"bun_register"));
		bun_null = (Button) findViewById(ResUtil.getId(RegisterView.this,
				"bun_registerIK"));
		// Here button2 is relabelled for one-key registration, and tapping it returns result 10.
		bun_register_onek = (Button) findViewById(ResUtil.getId(
				RegisterView.this, "button2"));

		bun_login = (Button) findViewById(ResUtil.getId(RegisterView.this,
				"button1"));
		// button1 only finishes, so the caller gets no result set here.
		bun_login.setText(ResUtil.getResStr(RegisterView.this,
				"str_dailog_cancal"));

		bun_register_onek.setText(ResUtil.getResStr(RegisterView.this,
				"str_register_bun_onekey"));
		bun_null.setVisibility(View.INVISIBLE);
		et_username = (EditText) findViewById(ResUtil.getId(RegisterView.this,
				"et_account"));
		et_password = (EditText) findViewById(ResUtil.getId(RegisterView.this,
				"et_pass"));
		tv_title = (TextView) findViewById(ResUtil.getId(RegisterView.this,
				"tv_title"));
		tv_title.setText(ResUtil.getResStr(RegisterView.this,
				"app_label_register"));
		loginPassChange = (ImageView) findViewById(ResUtil.getId(
				RegisterView.this, "reg_pass_change"));

		bun_login.setOnClickListener(this);
		bun_register.setOnClickListener(this);
		bun_register_onek.setOnClickListener(this);
		loginPassChange.setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(RegisterView.this, "bun_register")) {
			// Both values are trimmed, so input made only of spaces counts as empty.
			account = et_username.getText().toString().trim();
			password = et_password.getText().toString().trim();
			// Checks run in order: both fields non-empty and the account passes the e-mail check,
			// then no Chinese characters in either field, then at least 6 characters each. For
			// example, a valid e-mail account with the password "12345" reaches the length
			// message.
			if (!account.equals("") && !password.equals("")
					&& Utils.checkEmail(account)) {
				if (Utils.isChinese(account) || Utils.isChinese(password)) {
					Utils.showMsg(RegisterView.this, "为了您的账号安全，请输入非中文的账号和密码！");
				} else if (account.trim().length() < 6
						|| password.trim().length() < 6) {
					Utils.showMsg(RegisterView.this, "为了您的账号安全，请输入不少于6位的账号和密码！");
				} else {
					// Disabled to block repeat submissions until the server replies or the network
					// check fails.
					bun_register.setEnabled(false);
					getUserInfo();
				}
			} else {
				// Shows only the first failing condition: empty account, then empty password, then
				// a bad e-mail format.
				if (account.trim().equals("")) {
					Toast.makeText(RegisterView.this, "账号不能为空，请输入账号", Toast.LENGTH_LONG).show();
				} else if (password.trim().equals("")) {
					Toast.makeText(RegisterView.this, "密码不能为空，请输入密码", Toast.LENGTH_LONG)
							.show();
				} else if (!Utils.checkEmail(account)) {
					Toast.makeText(RegisterView.this,
							"验证邮箱格式错误，为确保您的账号安全，请输入正确的邮箱账号", Toast.LENGTH_LONG).show();
				}
			}

		} else if (v.getId() == ResUtil.getId(RegisterView.this, "button1")) {
			finish();
		} else if (v.getId() == ResUtil.getId(RegisterView.this, "button2")) {
			Intent data = new Intent();
			// Result 10 with an empty Intent lets the caller switch to one-key registration.
			RegisterView.this.setResult(10, data);
			finish();
		} else if (v.getId() == ResUtil.getId(RegisterView.this,
				"reg_pass_change")) {
			// Shows plain text and icon_display_pass_1 when turning the password visible, and the
			// masking method and icon_display_pass_2 when hiding it.
			if (isPassShow == false) {
				loginPassChange.setImageResource(ResUtil.getDrawableId(
						RegisterView.this, "icon_display_pass_1"));
				et_password
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				isPassShow = true;
			} else {
				loginPassChange.setImageResource(ResUtil.getDrawableId(
						RegisterView.this, "icon_display_pass_2"));
				et_password
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				isPassShow = false;
			}
		} else if (v.getId() == ResUtil.getId(RegisterView.this, "tv_iec")) {

		}

	}

	public void getUserInfo() {
		if (!NetworkUtil.isNetworkConnected(RegisterView.this)) {
			ShowNetErrorDialog dialog = new ShowNetErrorDialog(
					RegisterView.this, new CallBackListener() {
						@Override
						public void tryAgain() {
							// Retry re-runs the whole network check rather than sending the
							// request directly.
							getUserInfo();

						}
					});
			dialog.show();
			// Re-enabled because no request was started.
			bun_register.setEnabled(true);
		} else {
			gotUserInfoFromServer();
		}
	}

	public void gotUserInfoFromServer() {
		pd = ProgressUtil.show(RegisterView.this, 0,
				ResUtil.getStringId(RegisterView.this, "str_register_tip_msg"),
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
		// The bean carries the typed account and password, and here MD5 is applied after the phone
		// info is attached, with the "Register" label.
		userInfoBean = new UserInfoBean(configBean.getGoAppid(),
				configBean.getChannelId(),
				String.valueOf(configBean.getUsesdk()), account, password);
		userInfoBean.setPhone_md5_code(Utils.getPhoneCode(RegisterView.this));
		userInfoBean.setPhoneInfo(RegisterView.this);
		userInfoBean.MD5("Register", configBean.getGoAppKey());
		Utils.showLog(Utils.DEBUG, TAG, "init userInfoBean");
		String url = "https://api.example/interface_v2.php?c=IGoGame&m=IRegister";
		String jsonData = userInfoBean.toJsonStr();
		userInfoTask.doRequest(RegisterView.this, url, jsonData,
				new UserInfoListener() {
					@Override
					public void onGotUserInfo(UserInfoBean userInfo) {
						// Re-enabled on both reply paths so the user can submit again.
						bun_register.setEnabled(true);
						ProgressUtil.dismiss(pd);
						if (userInfo != null) {
							// Saved under "Account", separate from the "IKAccount" key used by
							// one-key registration.
							SPUtil.saveUserInfo(RegisterView.this, userInfo,
									"Account");
							Utils.showMsg(RegisterView.this, "注册成功！注册账号为 "
									+ userInfo.getAccount() + " 请牢记！");
							Intent data = new Intent();
							data.putExtra("Account", userInfo.getAccount());
							data.putExtra("Password", userInfo.getPassword());
							Utils.showLog(Utils.DEBUG, TAG, "register Success!"
									+ "userid=" + userInfo.getUserId());
							// Uses the same result code 30 and the same Account and Password
							// extras as the one-key screen, so the caller can handle both the same
							// way.
							RegisterView.this.setResult(30, data);
							finish();
						} else {
							// A null reply keeps the form open for another attempt.
							Utils.showMsg(RegisterView.this, "注册失败！ 请重试");
						}

					}

					public void onGotFail(int code, String msg) {
						bun_register.setEnabled(true);
						ProgressUtil.dismiss(pd);
						Utils.showMsg(RegisterView.this, "注册失败！ " + msg);
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Cancels the request and dismisses progress only if a task was ever created, then the
		// default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 改写物理按钮返回键
			if (userInfoTask != null) {
				userInfoTask.doCanel();
				ProgressUtil.dismiss(pd);
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

}
