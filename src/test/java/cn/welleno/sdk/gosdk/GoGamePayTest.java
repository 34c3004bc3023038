/*
 * Tests the own channel's pay screen NewPayView and the floating game-center window under
 * Robolectric. payView starts a ChannelActivity from the given properties, calls GoGameSDK.pay
 * with the PAY order and opens the NewPayView that was started. A tile click creates an order on
 * GameServer and hands it to the Alipay or WeChat library. The tests check the Game callbacks, the
 * recorded request bodies, toasts and the log lines found by logged. tearDown calls GameTests.stop
 * after each test.
 */
package cn.welleno.sdk.gosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GameTests.Game;
import cn.welleno.api.GoGameSDK;
import cn.welleno.api.UserInfo;
import cn.welleno.sdk.R;
import cn.welleno.sdk.gosdk.task.PayInfoTask;
import cn.welleno.sdk.gosdk.util.Utils;
import cn.welleno.sdk.gosdk.view.GoFloatView;
import cn.welleno.sdk.gosdk.view.GoFloatWebView;
import cn.welleno.sdk.gosdk.view.NewPayView;
import cn.welleno.sdk.gosdk.view.PayWebView;
import gameserver.GameServer;

/** The own channel's pay screen and floating game-center window (usesdk 1). */
@RunWith(RobolectricTestRunner.class)
public class GoGamePayTest {
	/**
	 * amount 12.5 is count 2 times productPrice 6.25. The screen splits it into "12" and ".50",
	 * and the order request sends it as money "12.5".
	 */
	private static final String PAY = "{'userInfo':{'userId':'1001','zoneId':3,'zoneName':'三区'},'productId':'p1','productName':'宝石','productMsg':'60宝石','amount':12.5,'productPrice':6.25,'count':2}";

	@After
	public void tearDown() throws Exception {
		GameTests.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static NewPayView payView(String properties, Game game) throws Exception {
		ChannelActivity activity = GameTests.start(properties);
		GoGameSDK.getGoGameSDK().pay(activity, GameTests.payInfo(PAY), game);
		return GoGameLoginTest.open(activity, NewPayView.class);
	}

	/**
	 * Scans every captured log line and needs an exact tag match but only a substring match on the
	 * message.
	 */
	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
			if (l.tag.equals(tag) && l.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void payScreenTilesCreateOrdersThenCallAlipayOrWeChat() throws Exception {
		Game game = new Game();
		NewPayView pay = payView(GoGameLoginTest.OWN + "debug=gogamedebug\n", game);
		assertEquals("宝石", text(pay, R.id.unipay_id_tittleOfferName));
		assertEquals("2", text(pay, R.id.unipay_id_tittleMount));
		assertEquals("12", text(pay, R.id.unipay_id_tittleAmt));
		// The fraction is shown with two digits, so 12.5 gives ".50" and not ".5".
		assertEquals(".50", text(pay, R.id.unipay_id_tittlePoint));
		GridView grid = pay.findViewById(R.id.unipay_id_ChannelReco);
		// Alipay is tile 0 and WeChat tile 1, and their orders carry type "1" and "2" as checked
		// below.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("支付宝支付", grid.getAdapter().getItem(0));
		assertEquals("微信支付", grid.getAdapter().getItem(1));

		// Alipay: the real PayTask gets the decoded order string; under Robolectric its payV2 answers
		// resultStatus 5000 ("重复请求"), so the screen reports 支付失败 and closes
		grid.performItemClick(null, 0, 0);
		GameTests.idleUntil(() -> pay.isFinishing());
		// Even though Alipay answered 5000, the game's first callback is a success Bundle with Key
		// 2001 and the order number under UserOrder.
		assertEquals(2001, game.successes.get(0).getInt("Key"));
		GameServer.Request order = GameServer.last("ICreateOrderNumber");
		assertEquals("1", order.body.get("type").getAsString());
		assertEquals("12.5", order.body.get("money").getAsString());
		// the order's sign covers the values that the request carries
		StringBuilder signed = new StringBuilder("10001");
		String[][] fields = {{"APPID", "app_id"}, {"CHANNEL_ID", "channel_id"}, {"PLATFORM_ID", "platform_id"}, {"user_id", "user_id"},
				{"orderName", "orderName"}, {"money", "money"}, {"type", "type"}, {"zoneId", "zoneId"}, {"zoneName", "zoneName"}};
		for (String[] field : fields) {
			signed.append(field[0]).append('=').append(order.body.get(field[1]).getAsString());
		}
		assertEquals(Utils.getMD5(signed + "order_sign=gogame10001key"), order.body.get("sign").getAsString());
		String orderNo = game.successes.get(0).getString("UserOrder");
		// The logged Alipay order string is URL-encoded, and its out_trade_no is the order number
		// the game received.
		assertTrue(logged("GoGameSDK", "orderInfo:app_id=10001&biz_content=%7B%22out_trade_no%22%3A%22" + orderNo + "%22"));
		assertTrue(logged("GoGameSDK", "Alipay result -- >{resultStatus=5000"));
		assertTrue(ShadowToast.showedToast("支付失败"));

		// WeChat: the real IWXAPI gets a PayReq from the decoded JSON; with no WeChat app installed it
		// refuses at its signature check, and the screen closes
		NewPayView wx = payView(GoGameLoginTest.OWN + "debug=gogamedebug\n", game);
		((GridView) wx.findViewById(R.id.unipay_id_ChannelReco)).performItemClick(null, 1, 1);
		GameTests.idleUntil(() -> wx.isFinishing());
		assertEquals("2", GameServer.last("ICreateOrderNumber").body.get("type").getAsString());
		// The WeChat pay also ends as a success callback, so the list now holds two Bundles.
		assertEquals(2, game.successes.size());
		String wxOrder = game.successes.get(1).getString("UserOrder");
		// The WeChat prepay_id is "wx" followed by the order number given to the game.
		assertTrue(logged("GoGameSDK", "\"prepay_id\":\"wx" + wxOrder + "\""));
		assertTrue(logged("MicroMsg.SDK.WXApiImplV10", "sendReq failed for wechat app signature check failed"));

		// Alipay switched off: the only tile is WeChat and asks for type 2
		NewPayView only = payView(GoGameLoginTest.OWN + "useAlipay=false\n", game);
		GridView one = only.findViewById(R.id.unipay_id_ChannelReco);
		assertEquals(1, one.getAdapter().getCount());
		one.performItemClick(null, 0, 0);
		GameTests.idleUntil(() -> only.isFinishing());
		assertEquals("2", GameServer.last("ICreateOrderNumber").body.get("type").getAsString());

		// Back asks first; confirming tells the game 2003 and closes the screen
		NewPayView back = payView(GoGameLoginTest.OWN, game);
		// onKeyDown returns true, so back is consumed and only opens a confirm dialog.
		assertTrue(back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(back.isFinishing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only 2003 is in the failure list, so none of the pays before it reported a failure.
		assertEquals(java.util.Arrays.asList(2003), game.failures);
		assertTrue(back.isFinishing());
	}

	@Test
	public void aBrokenOrderReplyEndsThePayWith2005AndTheUcSignRequestReturnsTheSign() throws Exception {
		Game game = new Game();
		NewPayView pay = payView(GoGameLoginTest.OWN, game);
		// Makes GameServer fail the order-creation request, which the screen reports to the game
		// as 2005.
		GameServer.failing.add("IGoOrder.ICreateOrderNumber");
		((GridView) pay.findViewById(R.id.unipay_id_ChannelReco)).performItemClick(null, 0, 0);
		GameTests.idleUntil(() -> !game.failures.isEmpty());
		assertEquals(java.util.Arrays.asList(2005), game.failures);
		String sign = PayInfoTask.newInstance().doRequestUc(pay, "https://api.example/interface_v2.php?c=IOtherOrder&m=IUC", "{}");
		// The sign is passed as the assert message, so a failure shows the returned value; it must
		// be non-null lowercase hex.
		assertTrue(sign, sign != null && sign.matches("[0-9a-f]+"));
	}

	@Test
	public void cardDetailsOpenPayWebViewOnTheBeansUrl() throws Exception {
		NewPayView pay = payView(GoGameLoginTest.OWN, new Game());
		Intent card = new Intent().putExtra("CardType", "mobile").putExtra("CardAmount", "30")
				.putExtra("CardNumber", "12345678").putExtra("CardPass", "8765");
		// onActivityResult is protected on Activity, so reflection calls it with request code 0,
		// result code 20 and the card extras.
		Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		result.invoke(pay, 0, 20, card);
		PayWebView web = GoGameLoginTest.open(pay, PayWebView.class);
		String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
		// user_id comes from PAY's userInfo and order_amount from the CardAmount extra "30".
		assertTrue(url, url.startsWith("https://api.example/interface_v2.php?c=IGoOrder&m=IWebPay&user_id=1001&"));
		assertTrue(url, url.contains("&order_amount=30"));
		// NewPayView finishes once it has handed the card pay to PayWebView.
		assertTrue(pay.isFinishing());
	}

	@Test
	public void roleDataShowsTheFloatWindowWhoseButtonsOpenPagesHideAndSwitch() throws Exception {
		ChannelActivity activity = GameTests.start(GoGameLoginTest.OWN);
		GoGameSDK sdk = GoGameSDK.getGoGameSDK();
		Game game = new Game();
		sdk.setCallBackListener(game);
		sdk.submitRoleData(activity, new UserInfo("1001", "acc", "1"));
		// The float window is added to the game's Activity, so its buttons are found through that
		// Activity's findViewById.
		GameTests.idleUntil(() -> activity.findViewById(R.id.img_bun_pl) != null);
		View frame = activity.findViewById(R.id.img_bun_pl);
		assertTrue(frame != null);
		ViewGroup floatView = (ViewGroup) ((View) frame.getParent()).getParent();
		// Walks up from the grandparent of the first button until it reaches the GoFloatView
		// holding it.
		while (!(floatView instanceof GoFloatView)) {
			floatView = (ViewGroup) floatView.getParent();
		}
		floatView.getChildAt(0).performClick();
		int[] ids = {R.id.img_bun_pl, R.id.img_bun_mission, R.id.img_bun_bbs, R.id.img_bun_csc};
		String[] pages = {"message", "task", "forum", "help"};
		String[] titles = {"游戏 - 消息", "游戏 - 任务", "游戏 - 论坛", "游戏 - 客服"};
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			GoFloatWebView page = GoGameLoginTest.open(activity, GoFloatWebView.class);
			assertEquals(titles[i], text(page, R.id.go_tv_title));
			// The user query value is the user id "1001" given in the UserInfo passed to
			// submitRoleData.
			assertEquals("http://igame.example/" + pages[i] + "?user=1001",
					shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		}

		activity.findViewById(R.id.img_bun_change).performClick();
		// The switch button answers the game through the general callback list with 2006 and opens
		// no page.
		assertEquals(java.util.Arrays.asList(2006), game.callbacks);

		activity.findViewById(R.id.img_bun_hide).performClick();
		// The hide button only asks first; the window stays attached until the dialog is
		// confirmed.
		assertTrue(floatView.getParent() != null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(floatView.getParent());
	}
}
