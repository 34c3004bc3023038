/*
 * Robolectric tests that call the cn.quanonix helpers directly: the permission checker and its
 * dialog, the update prompt, the application life listener, AndroidUtil, WebViewUtil's bridge
 * WebView and TimeUtil. Each test builds its own Activity. Clicks and broadcasts post their work,
 * so the main looper is idled before their effects are checked.
 */
package cn.quanonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.quanonix.common.base.AppLifeCallBack;
import cn.quanonix.common.base.ApplicationLifeListener;
import cn.quanonix.common.base.BaseApplication;
import cn.quanonix.common.util.AndroidUtil;
import cn.quanonix.common.util.AppUtil;
import cn.quanonix.common.util.PermissionsChecker;
import cn.quanonix.common.util.PgyerUtil;
import cn.quanonix.common.util.TimeUtil;
import cn.quanonix.webview.WebViewUtil;
import cn.quanonix.webview.defaultbridge.DefBridgeWebView;

/** The app helpers in cn.quanonix, each called as its signature offers. */
@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {

	/**
	 * The update manager's version code and download list are static and outlive a test, so they
	 * are cleared here for the next one.
	 */
	@After
	public void tearDown() {
		PgyUpdateManager.versionCode = null;
		UpdateManagerListener.downloads.clear();
	}

	/**
	 * A fully set-up plain Activity; setup takes it through create, start and resume.
	 */
	private static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void permissionsCheckerReportsRequestsAndItsDialogQuitsOrOpensSettings() {
		Activity activity = activity();
		// The support AlertDialog that the checker shows needs an AppCompat theme on its Activity.
		activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
		PermissionsChecker checker = PermissionsChecker.getInstance();
		// Nothing is granted yet, so the no-argument check fails.
		assertFalse(checker.checkPermissions());
		checker.requestPermission(activity);
		// The request names exactly PERMISSIONS, in the same order.
		assertEquals(Arrays.asList(PermissionsChecker.PERMISSIONS), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
		// Taking this intent off the queue lets the later check see the settings intent as the
		// next one.
		shadowOf(activity).getNextStartedActivity(); // the system's permission screen
		// The permissions are granted on the application's shadow, after which both checks pass.
		shadowOf((Application) BaseApplication.getApplication()).grantPermissions(PermissionsChecker.PERMISSIONS);
		assertTrue(checker.checkPermissions());
		assertTrue(checker.checkPermissions(Manifest.permission.CAMERA));
		// 0 is a granted result and -1 a denied one, so one denial makes the whole array fail.
		assertFalse(checker.hasAllPermissionsGranted(new int[] {0, -1}));

		checker.showMissingPermissionDialog(activity);
		android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button leads to the app's details settings screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's work is posted, so the looper must run before the started intent is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals(Uri.parse("package:cn.welleno.sdk"), settings.getData());
		// A second dialog exercises the negative button.
		checker.showMissingPermissionDialog(activity);
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Declining sets the result code PERMISSIONS_DENIED and finishes the Activity.
		assertEquals(PermissionsChecker.PERMISSIONS_DENIED, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pgyerShowsTheUpdateDialogOnlyForANewerVersionAndItsButtonDownloads() {
		Activity activity = activity();
		int installed = AppUtil.getAppVersionCode();
		PgyUpdateManager.versionCode = String.valueOf(installed);
		// The server's version code equals the installed one, so appUpdate shows no dialog.
		PgyerUtil.getInstance().appUpdate(activity);
		assertNull(ShadowDialog.getLatestDialog());

		// Both codes are newer; with installed code 3 they are 42 and 41, and the second ends in
		// 1, so it is forced.
		for (int newer : new int[] {installed * 10 + 12, installed * 10 + 11}) {
			PgyUpdateManager.versionCode = String.valueOf(newer);
			PgyerUtil.getInstance().appUpdate(activity);
			android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
			// a code ending in 1 forces the update: no cancel button, not cancelable
			boolean forced = newer % 10 == 1;
			assertEquals(!forced, shadowOf(dialog).isCancelable());
			assertEquals(forced ? View.GONE : View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
			// The message contains "1." followed by the code, e.g. 1.42 for code 42.
			assertTrue(((String) shadowOf(dialog).getMessage()).contains("1." + newer));
			// The positive button starts a download and closes the dialog.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
		}
		// One download is recorded per positive click.
		assertEquals(2, UpdateManagerListener.downloads.size());
		// The download from the second click carries the app's provider name.
		assertTrue(UpdateManagerListener.downloads.get(1).contains("cn.welleno.sdk.PgyerProvider"));
	}

	/** An Activity that hears the app going to the front and to the back. */
	public static class LifeActivity extends Activity implements AppLifeCallBack {
		/**
		 * Records each callback in order, so the exact sequence can be compared.
		 */
		final List<String> heard = new ArrayList<>();

		@Override
		public void forward() {
			heard.add("forward");
		}

		@Override
		public void background() {
			heard.add("background");
		}
	}

	@Test
	public void applicationLifeListenerTellsForwardAndBackgroundAndLogsBroadcasts() {
		Application app = BaseApplication.getApplication();
		// Registered before the Activity is built, so that its start is heard.
		ApplicationLifeListener listener = new ApplicationLifeListener(app);
		listener.registerActivityLife();
		ActivityController<LifeActivity> controller = Robolectric.buildActivity(LifeActivity.class).setup();
		// Setting up the Activity counts as the app coming to the front.
		assertEquals(Arrays.asList("forward"), controller.get().heard);
		// Pausing and stopping it sends the app to the back.
		controller.pause().stop();
		assertEquals(Arrays.asList("forward", "background"), controller.get().heard);

		// The receiver logs each broadcast it gets under TAG, with an onReceive--> prefix and the
		// intent's action.
		listener.registerBroadcastReceiver(app);
		app.sendBroadcast(new Intent(ApplicationLifeListener.APPLICATION_LIFE_BROADCAST_RECEIVER).putExtra("k", "v"));
		// The broadcast is delivered only when the main looper runs.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag(ApplicationLifeListener.TAG).stream()
				.anyMatch(l -> l.msg.startsWith("onReceive-->") && l.msg.contains(ApplicationLifeListener.APPLICATION_LIFE_BROADCAST_RECEIVER)));
	}

	/**
	 * Runs at hdpi, where the density is 1.5, so dpToPx(10) gives 15.
	 */
	@Test
	@Config(qualifiers = "hdpi")
	public void androidUtilExitsOnTheSecondBackPressAndItsHelpersDoWhatTheySay() {
		Activity activity = activity();
		AndroidUtil util = AndroidUtil.getInstance();
		// The press counter lives on a shared singleton, so it is reset before presses are
		// counted.
		util.times = 0;
		util.doubleClickExitSystem(activity, "GoGame");
		// The first press only shows a toast naming the app; the second finishes the Activity.
		assertEquals("再按一次退出GoGame", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		util.doubleClickExitSystem(activity, "GoGame");
		assertTrue(activity.isFinishing());

		// openBrowser starts an ACTION_VIEW intent for the given address.
		AndroidUtil.openBrowser(activity, "https://igame.example/h5/index.html");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://igame.example/h5/index.html"), view.getData());
		// copyToBoard puts the text on the clipboard and shows a confirmation toast.
		AndroidUtil.copyToBoard(activity, "GO1001");
		assertEquals("GO1001", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertEquals("复制成功!", ShadowToast.getTextOfLatestToast());
		// GAME_URL is read from the app's manifest meta-data.
		assertEquals("https://igame.example/h5/index.html", AndroidUtil.getAppMetaData("GAME_URL"));
		assertEquals(15, util.dpToPx(10, activity));
	}

	/**
	 * A minimal GET request for the interceptor: only the URL varies. It is never for the main
	 * frame, a redirect or from a gesture, and it has no headers.
	 */
	private static WebResourceRequest request(String url) {
		return new WebResourceRequest() {
			public Uri getUrl() {
				return Uri.parse(url);
			}

			public boolean isForMainFrame() {
				return false;
			}

			public boolean isRedirect() {
				return false;
			}

			public boolean hasGesture() {
				return false;
			}

			public String getMethod() {
				return "GET";
			}

			public Map<String, String> getRequestHeaders() {
				return null;
			}
		};
	}

	@Test
	public void webViewUtilProgressLocalFilesWhiteListRefreshBackAndColor() throws Exception {
		Activity activity = activity();
		// Built with the default bridge type, so it can be cast to DefBridgeWebView.
		DefBridgeWebView web = (DefBridgeWebView) WebViewUtil.newBridgeWebView(activity, null, WebViewUtil.WEBVIEW_USE_DEFAULT);
		WebViewUtil.addProgressBar(activity, web);
		// addProgressBar places the bar as the WebView's first child.
		ProgressBar bar = (ProgressBar) web.getChildAt(0);
		// The bar follows progress while loading and hides at 100.
		web.getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(40, bar.getProgress());
		assertEquals(View.VISIBLE, bar.getVisibility());
		web.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, bar.getVisibility());

		WebViewClient client = (WebViewClient) web.getBridgeWebViewClient();
		// A request for a listed local file name is served from the app's assets, whatever its
		// host.
		WebViewUtil.initLocalResFile(web, new String[] {"sdk.properties"});
		WebViewUtil.initWhiteList(web, new String[] {"igame.example"});
		try (InputStream in = client.shouldInterceptRequest(web, request("https://cdn.example/js/sdk.properties")).getData()) {
			// The asset's text holds usesdk=1; ISO-8859-1 decoding reads those ASCII bytes
			// unchanged.
			assertTrue(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).contains("usesdk=1"));
		}
		// A white-listed host gets null, which lets the WebView load it itself.
		assertNull(client.shouldInterceptRequest(web, request("https://igame.example/h5/game.js")));
		// Any other host gets an empty response with no data and no MIME type, so nothing is
		// loaded.
		WebResourceResponse blocked = client.shouldInterceptRequest(web, request("https://ads.example/a.js"));
		assertNull(blocked.getData());
		assertNull(blocked.getMimeType());
		// the white list names hosts: the name elsewhere in a URL lets nothing through
		assertNull(client.shouldInterceptRequest(web, request("https://ads.example/igame.example/a.js?from=igame.example")).getData());

		SwipeRefreshLayout refresh = new SwipeRefreshLayout(activity);
		// Ties the refresh spinner to page loads: it turns on when a page starts and off when it
		// finishes.
		WebViewUtil.initBridgeWebViewScroll(web, web.getBridgeWebViewClient(), refresh);
		client.onPageStarted(web, "https://igame.example/h5/index.html", null);
		assertTrue(refresh.isRefreshing());
		client.onPageFinished(web, "https://igame.example/h5/index.html");
		assertFalse(refresh.isRefreshing());

		// With no history goBack reports false; with two entries it goes back once and reports
		// true.
		assertFalse(WebViewUtil.goBack(web));
		shadowOf((WebView) web).pushEntryToHistory("https://igame.example/h5/index.html");
		shadowOf((WebView) web).pushEntryToHistory("https://igame.example/h5/shop.html");
		assertTrue(WebViewUtil.goBack(web));
		assertEquals(1, shadowOf((WebView) web).getGoBackInvocations());
		WebViewUtil.setBackgroundColor(web, Color.BLACK);
		assertEquals(Color.BLACK, shadowOf((WebView) web).getBackgroundColor());
	}

	@Test
	public void timeUtilFormatsTheCurrentTimeWithThePattern() {
		// Today's date is taken first; if midnight passes before the time is read, the date check
		// below accepts the new day.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String now = TimeUtil.getCurrentSystemTime(TimeUtil.TIME_FORMAT_YMDHMS);
		// The pattern gives a four-digit year, then a two-digit month, day, hour, minute and
		// second.
		assertTrue(now, now.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		// Either the time falls on the date read first, or the date has since moved on.
		assertTrue(now.startsWith(today) || !TimeUtil.getCurrentSystemTime("yyyy-MM-dd").equals(today));
	}
}
