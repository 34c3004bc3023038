/*
 * Shows a payment web page for the PayWebBean that NewPayView stored in MySession. A bean of type
 * 2 builds the page URL with its card number, password and type; any other type builds it from the
 * bean alone. If no bean is in the session, the URL stays null. Navigation stays inside the
 * WebView, a spinner is shown on each page start and hidden when the page finishes, and both the
 * back key and the close button dismiss the spinner and close the screen.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cn.welleno.api.ResultListener;
import cn.welleno.sdk.gosdk.bean.PayWebBean;
import cn.welleno.sdk.gosdk.util.MySession;
import cn.welleno.sdk.gosdk.util.ProgressUtil;
import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

public class PayWebView extends Activity implements View.OnClickListener{
	private static final String TAG="GoGameSDK";
	private WebView webView;
	private Button bun_back,bun_close;
	private PayWebBean payWebBean;
	private ProgressDialog pd;
	
	private AlertDialog.Builder ad;
	private ResultListener listener;
	private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId(this, "gogame_activity_view_web"));

		listener = (ResultListener) MySession.getSession().get("Listener");
		payWebBean = (PayWebBean) MySession.getSession().get("PayWebBean");
		
		if (payWebBean != null){			
			// Card number, password and type are filled by NewPayView when it receives result code
			// 20, just before it starts this screen.
			if (payWebBean.getType() == 2) {
				url = PayWebBean.getPayUrl(payWebBean, 
						payWebBean.getCard_number(),
						payWebBean.getCard_password(),
						payWebBean.getCard_type());
			}else {
				url = PayWebBean.getPayUrl(payWebBean);
			}
		}
		
		bun_back = (Button) findViewById(ResUtil.getId(this, "bun_back"));
		// The back button is only blanked; the close button is the one given a click listener.
		bun_back.setText("");
		bun_close = (Button) findViewById(ResUtil.getId(this, "bun_close"));
		bun_close.setOnClickListener(this);
		// Must run before loadUrl, because it assigns webView and creates pd, which onPageStarted
		// shows.
		initWebView();

		//刷新网页
		webView.loadUrl(url);
		
	}
	//初始化webview
	private void initWebView() {
		webView = (WebView) findViewById(ResUtil.getId(this, "webView"));

		// 启用JS
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webView.getSettings().setBuiltInZoomControls(true);// 显示放大缩小 controler
		
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级

		// Returning true after loading the URL here keeps every link inside this WebView instead
		// of handing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 使用当前WebView处理跳转
				return true;// true表示此事件在此处被处理，不需要再广播
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				pd.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// hide rather than dismiss, so the same dialog can be shown again when the next
				// page starts; it is dismissed only on quitting.
				pd.hide();
				Utils.showLog(Utils.DEBUG,TAG, "url="+ url);
			}
		});
		
		// Created after the client is set and before onCreate loads the URL, so the page callbacks
		// find it non-null. Cancelling it does nothing.
		pd = ProgressUtil.show(this, 0, ResUtil.getStringId(this, "go_tip_pay_msg3"), new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
	}

	/**
	 * Closes at once without asking: dismisses the spinner and finishes.
	 */
	public void showQuitDliaog(){
		ProgressUtil.dismiss(pd);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:{			
			showQuitDliaog();
			ret = true;
			break;
		}
		default:{
			ret = super.onKeyDown(keyCode, event);
			break;			
		}
		}
		return ret;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==ResUtil.getId(this, "bun_close")){
			showQuitDliaog();
		}
	}

}
