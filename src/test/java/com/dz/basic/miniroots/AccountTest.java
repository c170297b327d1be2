/*
 * Runs the account flows end to end under Robolectric against the server held by the stub rule.
 * Every test first reaches MainActivity through start, either as the stored phone user or as a
 * guest. Helpers open a screen by clicking a view and taking the activity it started, type into
 * fields, hand a closed screen's result back to its opener, and wait for toasts or other
 * conditions. Tests check what the screens show and what MyApplication.USER or the server ends up
 * holding, including refusals made before any request and failures reported after a screen has
 * closed.
 */
package com.dz.basic.miniroots;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dz.basic.common.MyApplication;
import com.dz.basic.util.ToMD5;
import com.google.gson.JsonObject;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.AccountApi;
import stubserver.Host;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * This is the stored phone user's number; the tests log in with it using password 123456,
	 * which the login and password-change tests rely on.
	 */
	private static final String PHONE = "13800000001";
	/**
	 * Each test gets its own server through this rule; tests read its data, change it or stop it
	 * through stub.server.
	 */
	@Rule
	public final Host.Server stub = new Host.Server();

	/** Starts the app (as the stored phone user, or as this device's guest) up to MainActivity. */
	private MainActivity start(boolean phoneUser) {
		return Host.startApp(phoneUser);
	}

	/**
	 * Clicks the view with that id on from, then returns the activity that the click started,
	 * typed as cls, for the test to drive next.
	 */
	private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		return Host.next(from, cls);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		// Reads the current text of a TextView found by id on the given activity.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits until the screen closes and hands its result to the screen that opened it. */
	private static void back(Activity opener, Activity closed) {
		// The closed screen sets its result code and data before it finishes, so the helper waits
		// for finishing first. Passing the closed screen's own start intent lets Robolectric find
		// the request code the opener used, so the opener's onActivityResult runs as it would on a
		// device.
		Host.await(closed::isFinishing);
		shadowOf(opener).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(),
				shadowOf(closed).getResultIntent());
	}

	private static void awaitToast(String text) {
		// showedToast checks every toast shown so far for exactly this text, so the toast may
		// already have been replaced by a later one.
		Host.await(() -> ShadowToast.showedToast(text));
	}

	/** Asks for an SMS code and waits until the screen has it (its countdown runs). */
	private String smsCode(Activity a, int sendId, String phone) {
		TextView send = (TextView) a.findViewById(sendId);
		send.performClick();
		// The test goes on once the button text no longer ends in 60; the code itself is then read
		// back from the server for that phone, not from the screen.
		Host.await(() -> !send.getText().toString().endsWith("60"));
		return AccountApi.smsCode(stub.server, phone);
	}

	/** Types phone and password on a LoginActivity reached from the account tab or built here. */
	private static void logIn(LoginActivity login, String phone, String pwd) {
		type(login, R.id.login_user, phone);
		type(login, R.id.login_pwd, pwd);
		// Submitting calls the screen's click handler directly; any local checks run before a
		// request is sent.
		login.findViewById(R.id.login_submit).performClick();
	}

	@Test
	public void phoneLoginShowsUserAndPointsOnAccountTab() {
		MainActivity main = start(false);
		// A guest sees the login row on the account tab, and clicking it opens LoginActivity.
		LoginActivity login = open(main, R.id.v3_llload, LoginActivity.class);
		logIn(login, PHONE, "123456");
		back(main, login);
		// After the result returns, the account tab shows the user's name, the phone number as the
		// id and 500 points, and it hides the login row.
		assertEquals("张三", text(main, R.id.v3_name));
		assertEquals(PHONE, text(main, R.id.v3_id));
		assertEquals("500", text(main, R.id.v3_count_now));
		assertEquals(View.GONE, main.findViewById(R.id.v3_llload).getVisibility());
	}

	@Test
	public void loginRefusesBadPhoneAndEmptyPasswordOnScreenAndShowsWrongPasswordRefusal() {
		MainActivity main = start(false);
		LoginActivity login = open(main, R.id.v3_llload, LoginActivity.class);
		// The latest dialog is recorded before the refused submits, so the assertSame below can
		// show that none of them opened a new one.
		Dialog shown = ShadowDialog.getLatestDialog();
		// A 10-digit number is refused at once, as the immediate toast check shows.
		logIn(login, "1380000000", "123456");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// This number has 11 digits but begins with 2 and is still refused, so the check covers
		// the number's form, not only its length.
		logIn(login, "23800000001", "123456");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		logIn(login, PHONE, "");
		assertEquals("请输入您的密码", ShadowToast.getTextOfLatestToast());
		// No request went out: doLogin would have shown its "正在登录..." progress.
		assertSame(shown, ShadowDialog.getLatestDialog());
		// Only this submit reaches the server; the wrong password comes back as a refusal toast
		// and the login screen stays open.
		logIn(login, PHONE, "654321");
		awaitToast("服务器验证失败,密码错误");
		assertFalse(login.isFinishing());
	}

	@Test
	public void qqLoginRegistersThroughTencentAndShowsUserAgainAfterLogout() {
		MainActivity main = start(false);
		// The guest id is kept to show that QQ registration turns the same user into a registered
		// one instead of creating a new user.
		String guestId = MyApplication.USER.getId();
		// The QQ login and logout cycle runs twice.
		for (int i = 0; i < 2; i++) {
			LoginActivity login = open(main, R.id.v3_llload, LoginActivity.class);
			login.findViewById(R.id.login_qq_login).performClick();
			back(main, login);
			assertEquals("QQ用户", text(main, R.id.v3_name));
			assertEquals(guestId, MyApplication.USER.getId());
			// User type 1 marks a registered user here, while the logout waits below expect 0 for
			// a guest.
			assertEquals("1", MyApplication.USER.getUserType());
			// Logging out keeps the QQ session: the second QQ login starts from it.
			main.findViewById(R.id.v3_llexit).performClick();
			// Logout asks for confirmation in a dialog; its confirm button carries out the logout.
			ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
			Host.await(() -> "0".equals(MyApplication.USER.getUserType()));
		}
	}

	@Test
	public void bindPhoneRegistersGuestAfterRefusingWrongCode() {
		MainActivity main = start(false);
		// The guest id is kept so the binding can be shown to keep it.
		String guestId = MyApplication.USER.getId();
		LoginActivity login = open(main, R.id.v3_llload, LoginActivity.class);
		// The no-account link leads through the agreement screen, and agreeing opens the
		// phone-binding screen.
		Reg_Agreement_Activity agreement = open(login, R.id.login_no_user, Reg_Agreement_Activity.class);
		assertTrue(text(agreement, R.id.reg_agreement_text).contains("注册协议"));
		ReplaceOrBindActivity bind = open(agreement, R.id.reg_agreement_agree, ReplaceOrBindActivity.class);
		type(bind, R.id.replace_username, "13900000002");
		type(bind, R.id.replace_password, "abcd");
		String code = smsCode(bind, R.id.replace_getcode, "13900000002");
		type(bind, R.id.replace_code, "000000");
		bind.findViewById(R.id.replace_bind).performClick();
		// The wrong code is refused at once, before any wait, while the screen stays open for a
		// second try.
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.replace_code, code);
		bind.findViewById(R.id.replace_bind).performClick();
		// The screen finishing marks a successful bind.
		Host.await(bind::isFinishing);
		assertEquals(guestId, MyApplication.USER.getId());
		assertEquals("1", MyApplication.USER.getUserType());
		assertEquals("13900000002", MyApplication.USER.getMobilPhone());
		// The stored password is the MD5 hex of the typed text, which is the form ToMD5 produces.
		assertEquals(ToMD5.MD5("abcd"), MyApplication.USER.getPwd());
	}

	@Test
	public void forgottenPasswordIsResetWithSmsCodeAndNewOneLogsIn() {
		MainActivity main = start(false);
		LoginActivity login = open(main, R.id.v3_llload, LoginActivity.class);
		FindPassWordActivity find = open(login, R.id.login_no_pwd, FindPassWordActivity.class);
		type(find, R.id.findpwd_phone, PHONE);
		type(find, R.id.findpwd_newpwd, "654321");
		// The code comes from the server after the send button is pressed, and the test types it
		// into the code field.
		type(find, R.id.findpwd_code, smsCode(find, R.id.findpwd_getcode, PHONE));
		find.findViewById(R.id.findpwd_submit).performClick();
		Host.await(find::isFinishing);
		// A new LoginActivity is built directly because the reset screen has closed; logging in
		// with the new password shows the reset took effect on the server.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(again, PHONE, "654321");
		// The login screen finishing marks a successful login.
		Host.await(again::isFinishing);
		assertEquals("张三", MyApplication.USER.getNickName());
	}

	@Test
	public void passwordChangeRefusesWrongOldPasswordAndNewOneLogsIn() {
		// This test starts as the phone user, whose current password is 123456.
		MainActivity main = start(true);
		SettingActivity setting = open(main, R.id.v3_llsetting, SettingActivity.class);
		ModifyPassWordActivity modify = open(setting, R.id.setting_modify, ModifyPassWordActivity.class);
		type(modify, R.id.modify_old_pwd, "111111");
		type(modify, R.id.modify_new_pwd, "abcdef");
		type(modify, R.id.modify_confrim_pwd, "abcdef");
		modify.findViewById(R.id.modify_submit).performClick();
		// The wrong old password is refused at once, as the toast check with no wait shows.
		assertEquals("旧密码不正确", ShadowToast.getTextOfLatestToast());
		type(modify, R.id.modify_old_pwd, "123456");
		modify.findViewById(R.id.modify_submit).performClick();
		// The expected text begins with a space, and awaitToast matches the whole text, so that
		// space has to stay.
		awaitToast(" 修改成功");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The new password logging in confirms the server stored it.
		logIn(login, PHONE, "abcdef");
		Host.await(login::isFinishing);
	}

	@Test
	public void profileIsSavedAndShownOnReturn() {
		MainActivity main = start(true);
		PersonalDetail detail = open(main, R.id.v3_complete, PersonalDetail.class);
		assertEquals("张三", text(detail, R.id.et_pdetail_name));
		// The name mixes digits and a percent sign, to check it is sent and shown back unchanged.
		type(detail, R.id.et_pdetail_name, "满分100%李四");
		type(detail, R.id.et_pdetail_adress, "上海市浦东新区");
		// The plus sign in the email has to survive the save request unchanged.
		type(detail, R.id.et_pdetail_email, "lisi+shop@example.com");
		detail.findViewById(R.id.ll_pdetail_save).performClick();
		// The new name shows on the account tab from the returned result as soon as the screen
		// closes.
		back(main, detail);
		assertEquals("满分100%李四", text(main, R.id.v3_name));
		// The address has no visible field on the tab, so the test waits for it to reach the
		// current user.
		Host.await(() -> "上海市浦东新区".equals(MyApplication.USER.getShippingAddress()));
		// Reopening the profile screen has to show every saved value, with the phone number filled
		// in from the account.
		PersonalDetail again = open(main, R.id.v3_complete, PersonalDetail.class);
		assertEquals("满分100%李四", text(again, R.id.et_pdetail_name));
		assertEquals("上海市浦东新区", text(again, R.id.et_pdetail_adress));
		assertEquals(PHONE, text(again, R.id.et_pdetail_tel));
		assertEquals("lisi+shop@example.com", text(again, R.id.et_pdetail_email));

		// A save that fails after the screen has closed is told in a toast.
		stub.server.stop();
		again.findViewById(R.id.ll_pdetail_save).performClick();
		awaitToast("服务器连接失败,请检查网络后再试");
	}

	@Test
	public void avatarIsPickedCroppedUploadedAndShown() throws Exception {
		// External storage is marked as mounted before the pick starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = start(true);
		PersonalDetail detail = open(main, R.id.v3_complete, PersonalDetail.class);
		detail.findViewById(R.id.iv_pdetail_head).performClick();
		// The gallery answers with the picked image, then the crop app with the cropped bitmap.
		Intent pick = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A 150x150 red bitmap stands for the crop result, returned in the "data" extra; its width
		// is what the wait below looks for.
		Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		ImageView head = (ImageView) detail.findViewById(R.id.iv_pdetail_head);
		// The head shows the photo served from the new photoUrl (the placeholder head is 48 wide).
		Host.await(() -> ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 150);
		// The new photoUrl is stored for the user and begins with the upload path plus the user's
		// id, 10001.
		assertTrue(MyApplication.USER.getPhotoUrl().startsWith("upload/head/10001_"));
	}

	@Test
	public void exitLogsOutToGuest() {
		// Logging out from a phone login should leave a guest.
		MainActivity main = start(true);
		main.findViewById(R.id.v3_llexit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		// The success toast is awaited before the checks, since the logout finishes
		// asynchronously.
		awaitToast("退出成功");
		assertEquals("0", MyApplication.USER.getUserType());
		// A guest sees the login row again and loses the message row.
		assertEquals(View.VISIBLE, main.findViewById(R.id.v3_llload).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.v3_llmessage).getVisibility());
	}

	@Test
	public void updateCheckSaysNewestThenDownloadsNewerApk() throws Exception {
		MainActivity main = start(false);
		main.findViewById(R.id.v3_llupdata).performClick();
		// With the server's version matching the app's, the check reports that the app is up to
		// date.
		awaitToast("已是最新版本");
		JsonObject version = stub.server.data("accounts").getAsJsonObject().getAsJsonObject("version");
		// Raising the server's version to 1.1, above the 1.0 shown in settings, makes the next
		// check offer an update.
		version.addProperty("version", "1.1");
		main.findViewById(R.id.v3_llupdata).performClick();
		// The update dialog is recognised by the release note in its text.
		Host.await(() -> ShadowDialog.getLatestDialog() != null
				&& Host.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("版本更新：修复已知问题"));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		// The downloaded file is handed to the package installer.
		Intent[] install = new Intent[1];
		// A one-element array lets the lambda store the intent it found, since a lambda can only
		// capture effectively final locals.
		Host.await(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		File apk = new File(install[0].getData().getPath());
		assertEquals("miniroots.apk", apk.getName());
		// The installed file has to match the served APK byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(StubServer.FILES_DIR, "myMongo3/upload/apk/miniroots.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void recommendSharesInviteCodeThroughChooserQqAndWeChat() {
		// Every share choice must carry the user's invite code, 10001, in its text.
		MainActivity main = start(true);
		share(main, "其他");
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("邀请码【10001】"));
		share(main, "QQ");
		// Tencent.lastShare and WXAPIFactory.lastReq hold the last request handed to the QQ and
		// WeChat SDK classes on the test classpath.
		assertTrue(Tencent.lastShare.getString(QQShare.SHARE_TO_QQ_SUMMARY).contains("邀请码【10001】"));
		share(main, "微信好友");
		assertTrue(WXAPIFactory.lastReq.message.description.contains("邀请码【10001】"));
		// The WeChat friends choice must target a chat, WXSceneSession, while the moments choice
		// below must target the timeline.
		assertEquals(SendMessageToWX.Req.WXSceneSession, WXAPIFactory.lastReq.scene);
		share(main, "朋友圈");
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, WXAPIFactory.lastReq.scene);
	}

	/** Opens the recommend popup and taps the choice with that label. */
	private static void share(MainActivity main, String label) {
		// Every call reopens the popup, because the assert below requires a choice to close it.
		main.findViewById(R.id.v3_llgood).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ArrayList<View> choice = new ArrayList<>();
		// findViewsWithText matches views whose text contains the label, ignoring case, and the
		// first match is clicked.
		pop.getContentView().findViewsWithText(choice, label, View.FIND_VIEWS_WITH_TEXT);
		choice.get(0).performClick();
		assertFalse(pop.isShowing());
	}

	@Test
	public void settingsStoreQuickModeShowAboutAndSendFeedback() {
		MainActivity main = start(true);
		SettingActivity setting = open(main, R.id.v3_llsetting, SettingActivity.class);
		// The app reports version 1.0, which is what the update test compares against.
		assertEquals("当前版本：1.0", text(setting, R.id.setting_nowversion));
		setting.findViewById(R.id.setting_switch).performClick();
		// Turning on the switch stores 1 under the key "quik" in the "MySetting" preferences.
		assertEquals(1, setting.getSharedPreferences("MySetting", 0).getInt("quik", 0));
		AboutActivity about = open(setting, R.id.setting_about, AboutActivity.class);
		assertTrue(text(about, R.id.about_text).contains("芯溯源"));
		OpinionActivity opinion = open(setting, R.id.setting_opinion, OpinionActivity.class);
		opinion.findViewById(R.id.opinion_submit).performClick();
		// An empty opinion is refused at once.
		assertEquals("请留下您宝贵的意见或建议", ShadowToast.getTextOfLatestToast());
		opinion.findViewById(R.id.opinion_radio1).performClick();
		// The ampersand checks that the text is sent without being altered.
		type(opinion, R.id.opinion_info, "扫码很快 & 好用");
		opinion.findViewById(R.id.opinion_submit).performClick();
		awaitToast("提交成功,谢谢");
		assertTrue(opinion.isFinishing());
		// The server records each opinion received; the first one is this submit.
		JsonObject sent = AccountApi.opinions(stub.server).get(0).getAsJsonObject();
		assertEquals("扫码很快 & 好用", sent.get("content").getAsString());
		// Picking the first radio button sends type 2, and the opinion carries the user id 10001.
		assertEquals(2, sent.get("type").getAsInt());
		assertEquals("10001", sent.get("userId").getAsString());

		// Back before a failed reply: the failure is told in a toast.
		opinion = open(setting, R.id.setting_opinion, OpinionActivity.class);
		type(opinion, R.id.opinion_info, "离开后失败");
		stub.server.stop();
		opinion.findViewById(R.id.opinion_submit).performClick();
		// Pressing back before the failed reply arrives still has to produce the failure toast;
		// its text has a full-width comma, unlike the profile save's message, and awaitToast needs
		// the exact text.
		opinion.onBackPressed();
		awaitToast("服务器连接失败，请检查网络后再试");
	}
}
