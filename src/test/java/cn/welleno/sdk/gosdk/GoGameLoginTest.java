/*
 * Drives the own channel's login screens end to end under Robolectric. Each test starts a
 * ChannelActivity from OWN through GameTests.start and calls GoGameSDK.login or goGameStartPage.
 * It then follows the Intent each screen starts with open, and types into and clicks the real
 * views of the Activity that open builds. Outcomes are read from the Game's success and failure
 * lists, from GameServer's passwords, phones, smsCodes and recorded requests, and from toasts and
 * dialogs. GameTests.idleUntil waits for the asynchronous server replies before the asserts. Child
 * screens reach LoginView only through giveResult.
 */
package cn.welleno.sdk.gosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.welleno.api.ChannelActivity;
import cn.welleno.api.GameTests;
import cn.welleno.api.GameTests.Game;
import cn.welleno.api.GoGameSDK;
import cn.welleno.sdk.R;
import cn.welleno.sdk.gosdk.util.SPUtil;
import cn.welleno.sdk.gosdk.view.ChangePassView;
import cn.welleno.sdk.gosdk.view.LoadingView;
import cn.welleno.sdk.gosdk.view.LoginView;
import cn.welleno.sdk.gosdk.view.RegisterIKView;
import cn.welleno.sdk.gosdk.view.RegisterView;
import cn.welleno.sdk.gosdk.view.TiePhoneView;
import gameserver.GameServer;

/** The own channel's login side (usesdk 1), from GoGameSDK.login through the real screens to the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoGameLoginTest {
	/**
	 * usesdk=1 selects the own channel. GoGamePayTest reuses this text and appends lines to it,
	 * and its order-sign check expects the goAppid value first and the goAppKey value last in the
	 * signed string.
	 */
	static final String OWN = "usesdk=1\ngoAppid=10001\ngoAppKey=gogame10001key\n";

	@After
	public void tearDown() throws Exception {
		// Runs after every test, whether it passed or failed.
		GameTests.stop();
	}

	/** The next screen started from this one, built and shown. */
	static <T extends Activity> T open(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the Intent it returns, so each call consumes one started
		// screen and two calls on the same Activity see successive starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup() takes the Activity through create, start and resume, so its layout is inflated
		// and findViewById works on the returned screen.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Hands a finished child screen's result to the LoginView that started it. */
	private static void giveResult(LoginView login, Activity child) {
		// The child's own starting Intent lets receiveResult find the request LoginView made when
		// it started the child. The child's result code and data are then delivered to LoginView's
		// onActivityResult.
		Intent started = child.getIntent();
		shadowOf(login).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Every call starts a new ChannelActivity, so a test can open a fresh LoginView several times
	 * with the same Game collecting the callbacks.
	 */
	private static LoginView loginView(Game game) throws Exception {
		ChannelActivity activity = GameTests.start(OWN);
		GoGameSDK.getGoGameSDK().login(activity, game);
		return open(activity, LoginView.class);
	}

	/**
	 * Both fields are always overwritten, so an empty string tests the empty-field checks and not
	 * text left over from an earlier attempt.
	 */
	private static void login(LoginView view, String account, String password) {
		type(view, R.id.et_account, account);
		type(view, R.id.et_pass, password);
		view.findViewById(R.id.bun_login).performClick();
	}

	/**
	 * A null NetworkInfo means no active network. The screens then show the no-network dialog
	 * instead of sending their request.
	 */
	private static void setNetwork(Context context, NetworkInfo info) {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	@Test
	public void loginChecksFieldsShowsServerMessageAndGivesUserOrTiePhoneAndBackAnswers1001() throws Exception {
		GameServer.passwords.put("ann@go.cn", "secret1");
		GameServer.phones.put("ann@go.cn", "13800000001");
		GameServer.passwords.put("bob@go.cn", "secret2");
		Game game = new Game();
		LoginView view = loginView(game);
		login(view, "", "x");
		assertTrue(ShadowToast.showedToast("账号不能为空，请输入账号"));
		login(view, "ann@go.cn", "");
		assertTrue(ShadowToast.showedToast("密码不能为空，请输入密码"));
		// Both empty-field rejections happen on the screen itself, so no ICheckLogin request
		// reaches GameServer.
		assertEquals(0, GameTests.sent("ICheckLogin"));

		// ann has a password on GameServer, so "wrong" gets a server reply, and its message is
		// shown as the toast with no success given to the game.
		login(view, "ann@go.cn", "wrong");
		GameTests.idleUntil(() -> ShadowToast.showedToast("登录失败！ 账号或密码错误"));
		assertTrue(ShadowToast.showedToast("登录失败！ 账号或密码错误"));
		assertTrue(game.successes.isEmpty());

		login(view, "ann@go.cn", "secret1");
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		GameTests.assertServersUser(game.successes.get(0), "ann@go.cn");
		// After a good login the password is kept under the "Account" key of SPUtil's user info.
		assertEquals("secret1", SPUtil.getUserInfo(view, "Account").getPassword());
		assertTrue(view.isFinishing());

		// no phone on the account: the phone binding screen instead of an answer
		LoginView second = loginView(game);
		login(second, "bob@go.cn", "secret2");
		GameTests.idleUntil(() -> second.isFinishing());
		Intent tie = shadowOf(second).getNextStartedActivity();
		assertEquals(TiePhoneView.class.getName(), tie.getComponent().getClassName());
		// The count stays 1: bob's login gives the game no second success while the phone is
		// unbound.
		assertEquals(1, game.successes.size());

		LoginView third = loginView(game);
		third.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		third.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// A full back press only opens a confirm dialog; the screen stays open and the game gets
		// no failure until the positive button is pressed.
		assertFalse(third.isFinishing());
		assertTrue(game.failures.isEmpty());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work that the dialog click posted to the main looper before the failure list is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(java.util.Arrays.asList(1001), game.failures);
		assertTrue(third.isFinishing());
	}

	@Test
	public void registerNeedsAnEmailThenLoginLogsInWithIt() throws Exception {
		Game game = new Game();
		LoginView login = loginView(game);
		// button1 is the register button on LoginView.
		login.findViewById(R.id.button1).performClick();
		RegisterView register = open(login, RegisterView.class);
		type(register, R.id.et_account, "carol01");
		type(register, R.id.et_pass, "pass123");
		register.findViewById(R.id.bun_register).performClick();
		// "carol01" has no email form, so the account is refused before any request.
		assertTrue(ShadowToast.showedToast("验证邮箱格式错误，为确保您的账号安全，请输入正确的邮箱账号"));
		type(register, R.id.et_account, "carol@go.cn");
		// "12345" is five characters, one short of the six the toast asks for, so the email
		// account alone does not let the request go.
		type(register, R.id.et_pass, "12345");
		register.findViewById(R.id.bun_register).performClick();
		assertTrue(ShadowToast.showedToast("为了您的账号安全，请输入不少于6位的账号和密码！"));
		assertEquals(0, GameTests.sent("IRegister"));

		type(register, R.id.et_pass, "pass123");
		register.findViewById(R.id.bun_register).performClick();
		GameTests.idleUntil(() -> register.isFinishing());
		assertEquals("pass123", GameServer.passwords.get("carol@go.cn"));
		assertTrue(GameServer.last("IRegister").https);
		// 30 is the result code RegisterView sets after a successful registration. LoginView
		// answers it by logging in with the new account.
		assertEquals(30, shadowOf(register).getResultCode());
		giveResult(login, register);
		GameTests.idleUntil(() -> login.isFinishing());
		assertEquals("carol@go.cn", GameServer.last("ICheckLogin").body.get("account").getAsString());
		assertEquals("pass123", GameServer.last("ICheckLogin").body.get("password").getAsString());
		// a new account has no phone: the login went through to the binding screen
		assertEquals(TiePhoneView.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void oneKeyRegisterKeepsTheIssuedAccountAndLogsInWithIt() throws Exception {
		Game game = new Game();
		LoginView login = loginView(game);
		// RegisterIKView asks GameServer for an account as soon as it is created, so its enter
		// button stays disabled until the reply fills the fields.
		login.findViewById(R.id.bun_registerIK).performClick();
		RegisterIKView ik = open(login, RegisterIKView.class);
		Button into = ik.findViewById(R.id.bun_register_intoGame);
		GameTests.idleUntil(() -> into.isEnabled());
		String account = ((EditText) ik.findViewById(R.id.et_account)).getText().toString();
		assertEquals(GameServer.passwords.get(account), ((EditText) ik.findViewById(R.id.et_pass)).getText().toString());
		// The issued account is stored under the "IKAccount" key, apart from the "Account" key a
		// normal login writes.
		assertEquals(account, SPUtil.getUserInfo(ik, "IKAccount").getAccount());

		into.performClick();
		giveResult(login, ik);
		GameTests.idleUntil(() -> login.isFinishing());
		assertEquals(account, GameServer.last("ICheckLogin").body.get("account").getAsString());
		assertEquals(GameServer.passwords.get(account), GameServer.last("ICheckLogin").body.get("password").getAsString());
		// Exactly one one-key registration request went out, so entering the game did not ask for
		// a second account.
		assertEquals(1, GameTests.sent("IAKeyRegistration"));
		assertTrue(GameServer.last("IAKeyRegistration").https);
	}

	@Test
	public void forgotPasswordSetsTheNewPasswordWithTheSmsCode() throws Exception {
		GameServer.passwords.put("dan@go.cn", "oldpass");
		GameServer.phones.put("dan@go.cn", "13800000004");
		Game game = new Game();
		LoginView login = loginView(game);
		// button2 opens ChangePassView, the forgotten-password screen.
		login.findViewById(R.id.button2).performClick();
		ChangePassView change = open(login, ChangePassView.class);
		type(change, R.id.et_phonenum, "13800000004");
		change.findViewById(R.id.getcode).performClick();
		GameTests.idleUntil(() -> ShadowToast.showedToast("验证码已发送"));
		// The SMS code is read from GameServer, which recorded the code it issued for that phone
		// number.
		String code = GameServer.smsCodes.get("13800000004");
		type(change, R.id.et_phoneicode, code);
		type(change, R.id.et_newpass, "newpass");
		change.findViewById(R.id.bun_phonesure).performClick();
		GameTests.idleUntil(() -> ShadowToast.showedToast("设置成功"));
		assertEquals("newpass", GameServer.passwords.get("dan@go.cn"));
		// The managerTel request with type "2" carries the SMS code as yzm and sets the new
		// password on the account.
		assertEquals("2", GameServer.last("managerTel").body.get("type").getAsString());
		assertEquals(code, GameServer.last("managerTel").body.get("yzm").getAsString());
		assertTrue(GameServer.last("managerTel").https);
	}

	@Test
	public void tiePhoneBindsThePhoneThenTheGameGetsItsLogin() throws Exception {
		// eve has no phone, so a good login opens TiePhoneView instead of answering the game.
		GameServer.passwords.put("eve@go.cn", "secret5");
		Game game = new Game();
		LoginView login = loginView(game);
		login(login, "eve@go.cn", "secret5");
		GameTests.idleUntil(() -> login.isFinishing());
		TiePhoneView tie = open(login, TiePhoneView.class);
		type(tie, R.id.et_phonenum, "13800000005");
		tie.findViewById(R.id.getcode).performClick();
		GameTests.idleUntil(() -> GameServer.smsCodes.containsKey("13800000005"));
		type(tie, R.id.et_phoneicode, GameServer.smsCodes.get("13800000005"));
		tie.findViewById(R.id.bun_phonesure).performClick();
		// The game's first success arrives only after the phone is bound, and it names eve as the
		// server user.
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		assertEquals("13800000005", GameServer.phones.get("eve@go.cn"));
		GameTests.assertServersUser(game.successes.get(0), "eve@go.cn");
		assertTrue(tie.isFinishing());
	}

	@Test
	public void startPageShowsLoadingViewForAMoment() throws Exception {
		ChannelActivity activity = GameTests.start(OWN);
		GoGameSDK.getGoGameSDK().goGameStartPage(activity);
		LoadingView loading = open(activity, LoadingView.class);
		// The loading screen is still open right after it is built; it finishes once the main
		// looper has advanced two seconds.
		assertFalse(loading.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(loading.isFinishing());
	}

	@Test
	public void withoutNetworkTheScreensShowTheRetryDialogAndRetrySends() throws Exception {
		Game game = new Game();
		LoginView login = loginView(game);
		// The active network is saved before it is cleared, so retry can restore it before
		// pressing reload.
		NetworkInfo connected = ((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		GameServer.passwords.put("fay@go.cn", "secret6");
		GameServer.phones.put("fay@go.cn", "13800000006");
		// The network is cleared after LoginView is open and before the login click, so the dialog
		// comes from the login request.
		setNetwork(login, null);
		login(login, "fay@go.cn", "secret6");
		retry(login, "ICheckLogin", connected);
		GameTests.idleUntil(() -> !game.successes.isEmpty());
		assertEquals("fay@go.cn", game.successes.get(0).getString("Account"));

		LoginView again = loginView(game);
		again.findViewById(R.id.button1).performClick();
		RegisterView register = open(again, RegisterView.class);
		type(register, R.id.et_account, "gil@go.cn");
		type(register, R.id.et_pass, "secret7");
		// Only the click is made offline; RegisterView sends nothing until its register button is
		// pressed.
		setNetwork(register, null);
		register.findViewById(R.id.bun_register).performClick();
		retry(register, "IRegister", connected);
		GameTests.idleUntil(() -> register.isFinishing());
		assertEquals("secret7", GameServer.passwords.get("gil@go.cn"));

		again.findViewById(R.id.bun_registerIK).performClick();
		// The network goes off before RegisterIKView is built because that screen sends its
		// one-key registration request when it is created.
		setNetwork(again, null);
		RegisterIKView ik = open(again, RegisterIKView.class);
		retry(ik, "IAKeyRegistration", connected);
		GameTests.idleUntil(() -> ik.findViewById(R.id.bun_register_intoGame).isEnabled());
	}

	/** The no-network dialog is up and nothing was sent; with the network back, its retry sends the request. */
	private static void retry(Activity screen, String m, NetworkInfo connected) throws Exception {
		// The newest dialog is taken to be the one the screen just showed for the missing network.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(0, GameTests.sent(m));
		setNetwork(screen, connected);
		dialog.findViewById(R.id.fail_page_bn_reload).performClick();
		// Waits until the one request has been recorded by GameServer; the assert after it also
		// rules out a second send.
		GameTests.idleUntil(() -> GameTests.sent(m) == 1);
		assertEquals(1, GameTests.sent(m));
	}
}
