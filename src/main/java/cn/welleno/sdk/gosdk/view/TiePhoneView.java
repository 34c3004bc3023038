/*
 * Binds a phone number to the account that just logged in, and can be skipped. The code button
 * posts the number to the server, shows the server message and starts a 60-second lockout on the
 * button. The confirm button posts the number and the typed code. On state code 1 it hands the
 * loginInfo bundle from the starting intent to the session listener and closes. The skip button
 * hands over the same bundle without binding.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.welleno.api.ResultListener;
import cn.welleno.sdk.common.ConfigInfo;
import cn.welleno.sdk.common.SdkBaseInfo;
import cn.welleno.sdk.common.http.HttpListener;
import cn.welleno.sdk.common.http.HttpTask;
import cn.welleno.sdk.gosdk.task.GoSDKTask;
import cn.welleno.sdk.gosdk.task.UserInfoTask;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TiePhoneView extends Activity implements View.OnClickListener {

	private Button bun_getcode;
	private Button bun_phoneno;
	private Button bun_phonesure;
	private Button bun_register_onek;
	private Button bun_login;
	private EditText et_phonenum;
	private EditText et_phoneicode;
	private TextView tv_title;

	private Context context;
	/**
	 * Read from MySession under "ConfigBean" and cast. It must be stored before this activity
	 * starts, because onCreate dereferences it at once.
	 */
	private ConfigInfo configBean;
	/**
	 * One shared request object for both buttons. Fields set by one click stay set for the next
	 * request.
	 */
	private SdkBaseInfo goSdkInfo;
	private HttpTask httpTask;
	private GoSDKTask goSdkTask;
	private UserInfoTask userInfoTask;
	/**
	 * Session listener that receives dataInfo when a bind succeeds or the user skips.
	 */
	private ResultListener listener;
	private String phonenum;
	private String phoneicode;
	private String url;
	/**
	 * Login result passed unchanged to the listener. It is null if the intent has no "loginInfo"
	 * extra.
	 */
	private Bundle dataInfo;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtil.getLayoutId(this, "gogame_tiephone_view"));

		configBean = (ConfigInfo) MySession.getSession().get("ConfigBean");
		// Usesdk is turned into a string because SdkBaseInfo takes it as text.
		goSdkInfo = new SdkBaseInfo(configBean.getGoAppid(),
				configBean.getChannelId(), String.valueOf(configBean
						.getUsesdk()));
		context = this;
		/** 获取事件监听 **/
		listener = (ResultListener) MySession.getSession().get("Listener");

		// initView must run before any click, because it creates mTime and sets url, and both
		// click handlers use them.
		initView();
		dataInfo = getIntent().getBundleExtra("loginInfo");
	}

	public void initView() {
		/** 隐藏手机登录及一键注册按钮 **/
		bun_register_onek = (Button) findViewById(ResUtil.getId(this,
				"button2"));
		bun_login = (Button) findViewById(ResUtil.getId(this, "button1"));
		// Hidden with INVISIBLE, not GONE, so the hidden buttons still take up layout space.
		bun_register_onek.setVisibility(View.INVISIBLE);
		bun_login.setVisibility(View.INVISIBLE);
		
		bun_getcode = (Button) findViewById(ResUtil.getId(this, "getcode"));
		bun_phonesure = (Button) findViewById(ResUtil.getId(this,
				"bun_phonesure"));
		bun_phoneno = (Button) findViewById(ResUtil.getId(this, "bun_phoneno"));
		et_phonenum = (EditText) findViewById(ResUtil.getId(this,
				"et_phonenum"));
		et_phoneicode = (EditText) findViewById(ResUtil.getId(this,
				"et_phoneicode"));
		tv_title = (TextView) findViewById(ResUtil.getId(this, "tv_title"));

		tv_title.setText(ResUtil.getResStr(this, "app_label_tipphone"));
		bun_getcode.setOnClickListener(this);
		bun_phonesure.setOnClickListener(this);
		bun_phoneno.setOnClickListener(this);
		// 60000 ms counted down in 1000 ms steps, which gives about sixty ticks that relabel
		// bun_getcode.
		mTime = new CountDownTime(60000, 1000);
		// Both the code request and the bind request post to this same endpoint. They differ only
		// in the fields set on goSdkInfo.
		url = "https://igame.example/interface_v2.php?c=IGoGame&m=managerTel";
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(this, "getcode")) {
			phonenum = et_phonenum.getText().toString().trim();
			// The countdown starts before the request is sent, so the button is locked even if the
			// request fails or the number is empty.
			mTime.start();
			goSdkInfo.setTel(phonenum);
			// The signature is computed from the app key after the phone is set and before
			// phoneToJson, so the JSON carries it.
			goSdkInfo.phoneMD5(configBean.getGoAppKey());
			String jsonData = goSdkInfo.phoneToJson().toString();
			httpTask = new HttpTask(context);
			httpTask.doPost(url, jsonData, new HttpListener() {

				@Override
				public void onResponse(String result) {
					// A null result leaves httpTask set. Only a parsed or failed-to-parse
					// response, or a cancel, clears it.
					if (result != null) {
						try {
							JSONObject json = new JSONObject(result);
							JSONObject state_json = json.getJSONObject("state");
							state_json.getInt("code");
							String state_msg = state_json.getString("msg");

							Toast.makeText(context, state_msg,
									Toast.LENGTH_LONG).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						httpTask = null;
					}
				}

				@Override
				public void onCancelled() {
					httpTask = null;
				}
			});

		} else if (v.getId() == ResUtil.getId(this, "bun_phonesure")) {
			phonenum = et_phonenum.getText().toString().trim();
			phoneicode = et_phoneicode.getText().toString().trim();
			// Type "1" and the code are set on the shared goSdkInfo. After that the signature and
			// the JSON are built, in the same order as for a code request.
			goSdkInfo.setType("1");
			goSdkInfo.setTel(phonenum);
			goSdkInfo.setYzm(phoneicode);
			goSdkInfo.phoneMD5(configBean.getGoAppKey());
			String jsonData = goSdkInfo.phoneToJson().toString();
			Utils.showLog(Utils.DEBUG, "Test", "jsonData:" + jsonData);
			httpTask = new HttpTask(context);
			httpTask.doPost(url, jsonData, new HttpListener() {

				@Override
				public void onResponse(String result) {
					if (result != null) {
						try {
							JSONObject json = new JSONObject(result);
							JSONObject state_json = json.getJSONObject("state");
							int state_code = state_json.getInt("code");
							String state_msg = state_json.getString("msg");

							Toast.makeText(context, state_msg,
									Toast.LENGTH_LONG).show();
							// Only state code 1 completes the bind. Any other code just shows the
							// server message and leaves the screen open for another try.
							if (state_code == 1) {// 绑定成功回调
								listener.onSuccess(dataInfo);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						httpTask = null;
					}

				}

				@Override
				public void onCancelled() {
					httpTask = null;
				}
			});

		} else if (v.getId() == ResUtil.getId(this, "bun_phoneno")) {
			// Skip closes the screen and reports success with the same login bundle as a completed
			// bind.
			finish();
			listener.onSuccess(dataInfo);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels userInfoTask and dismisses pd only when userInfoTask is non-null. Then it
		// falls through to default handling without calling the listener.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 后退处理
			if (userInfoTask != null) {
				userInfoTask.doCanel();
				ProgressUtil.dismiss(pd);
			}
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	private CountDownTime mTime;

	class CountDownTime extends CountDownTimer {

		public CountDownTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			bun_getcode.setClickable(false);
			// Integer division truncates the remaining time. For example, 45999 ms remaining shows
			// "45S".
			bun_getcode.setText(millisUntilFinished / 1000 + "S");
		}

		@Override
		public void onFinish() {
			// Re-enables the button and restores its label so a new code can be requested.
			bun_getcode.setClickable(true);
			bun_getcode.setText("获取");
		}
	}

}
