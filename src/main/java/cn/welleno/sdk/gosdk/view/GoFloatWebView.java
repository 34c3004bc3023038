/*
 * Shows the page named by the "url" extra in a WebView with JavaScript on, under the "title"
 * extra. Links open inside the same WebView. The back key and the back button step through its
 * history before closing the Activity, while the close button closes it at once.
 */
package cn.welleno.sdk.gosdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.welleno.sdk.gosdk.util.ResUtil;
import cn.welleno.sdk.gosdk.util.Utils;

/**
 * Game-center page opened from the floating window: extras "title" and "url" ("index" names the
 * icon: 1 messages, 2 tasks, 3 forum, 4 support).
 */
public class GoFloatWebView extends Activity implements View.OnClickListener {
	private static final String TAG = "GoGameSDK";
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId(this, "gogame_activity_view_web"));

		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		Utils.showLog(Utils.DEBUG, TAG, "GoFloatWebView index=" + getIntent().getIntExtra("index", 0) + ",url=" + url);

		TextView tv_title = (TextView) findViewById(ResUtil.getId(this, "go_tv_title"));
		// The title view is optional in the layout; the buttons and the WebView looked up below
		// are not.
		if (tv_title != null) {
			tv_title.setText(title);
		}
		findViewById(ResUtil.getId(this, "bun_back")).setOnClickListener(this);
		findViewById(ResUtil.getId(this, "bun_close")).setOnClickListener(this);

		webView = (WebView) findViewById(ResUtil.getId(this, "webView"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading here and returning true keeps navigation inside this WebView instead of
				// handing links to another app.
				view.loadUrl(url);
				return true;
			}
		});
		// A missing or empty url leaves the WebView blank.
		if (!Utils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	private void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(this, "bun_back")) {
			goBack();
		} else if (v.getId() == ResUtil.getId(this, "bun_close")) {
			finish();
		}
	}
}
