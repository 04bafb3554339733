/*
 * Robolectric tests that drive the home shell, search, font preview, registration, account
 * settings and the user's own lists against the stub server, then check toasts, visible texts or
 * the server's stored state read back through http. Each test opens screens with open, acts
 * through tap and type, and waits on results with the inherited waitFor. Screens an activity
 * starts are collected by opened into the shared STARTED list, which forgetStarts empties before
 * every test. Several tests sign in first, some of them as other accounts by phone and password.
 */
package com.bribero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bribero.activity.*;
import com.bribero.bean.Consumer;
import com.bribero.bean.Font;
import com.bribero.dao.BaseDAO;
import com.bribero.util.FileUtils;
import com.bribero.util.LoginUtil;
import com.bribero.util.SpUtil;
import com.bribero.util.Zip4jUtil;
import com.brilevia.activity.ClubMessagePostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.LongSupplier;

import cn.smssdk.SMSSDK;

/** Home shell, search, font view, account and the user's own lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeAccountJobsTest extends AppTestBase {
	/**
	 * Static, so it outlives a single test; opened drains an activity's start queue into it so
	 * that intents for other classes stay available to a later opened call.
	 */
	static final List<Intent> STARTED = new ArrayList<>();

	@Before
	public void forgetStarts() {
		// Without this clear, an intent started in an earlier test could satisfy opened in the
		// next one.
		STARTED.clear();
	}

	/** Waits until one of the given class has been started; other starts are kept. */
	static Intent opened(Activity from, Class<?> type) {
		// A one-element array so the lambda, which can only capture effectively final locals, can
		// hand back the match.
		Intent[] hit = new Intent[1];
		waitFor(() -> {
			// getNextStartedActivity removes each intent from the shadow's queue, so every one is
			// copied into STARTED rather than dropped.
			for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) STARTED.add(i);
			// Matches on the component's class name and does not break, so the last matching
			// intent in STARTED is the one returned.
			for (Intent i : STARTED) if (i.getComponent().getClassName().equals(type.getName())) hit[0] = i;
			return hit[0] != null;
		});
		return hit[0];
	}

	static void toastShown(String text) {
		// Only the most recent toast is compared, so a toast that was already replaced by a later
		// one never satisfies this wait.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void confirm() {
		// -1 is DialogInterface.BUTTON_POSITIVE, the confirming button of the newest AlertDialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Sets the text directly; no key events are sent.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() runs the activity through create, start and resume, so its views and first
		// requests exist once this returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> type) {
		return open(type, null);
	}

	private static Intent font(String id) {
		// The activity reads the font under the "fontId" extra; the tests pass server font ids as
		// strings.
		return new Intent().putExtra("fontId", id);
	}


	static void shows(Activity a, String text) {
		// Searches the whole window, so text in any part of the screen counts.
		waitFor(() -> visibleTexts(a.getWindow().getDecorView()).contains(text));
	}

	@Test
	public void homeOpensUnreadNoticeAndPromoAndClubTabTwiceOpensPost() {
		// Account 1002 still has an unread welcome notice on the server, which the home screen
		// opens on its own.
		login("13800000002", "654321");
		MainActivity main = open(MainActivity.class);
		MessageInfoActivity info = open(MessageInfoActivity.class, opened(main, MessageInfoActivity.class));
		shows(info, "欢迎来到字体社区");
		// Opening the notice must also change it on the server, so the notice list for customer
		// 1002 stops containing the welcome text.
		waitFor(() -> !http("client/notifyconsumer/getByCid?cid=1002").contains("欢迎"));
		opened(main, MainAdActivity.class);
		ViewGroup tabs = main.findViewById(R.id.main_menu_layout);
		// The first tap only selects the club tab; tapping it again while it is selected is what
		// starts the post screen.
		tabs.getChildAt(2).performClick();
		tabs.getChildAt(2).performClick();
		opened(main, ClubMessagePostActivity.class);
	}

	@Test
	public void promoImageSendsLoggedOutUserToLogin() {
		MainAdActivity ad = open(MainAdActivity.class);
		// No login has happened, so tapping the promo must send the user to LoginActivity instead.
		tap(ad, R.id.main_ad_alert);
		opened(ad, LoginActivity.class);
	}

	@Test
	public void searchFromHotChipSavesHistoryAndClearWipesIt() {
		QueryAllActivity q = open(QueryAllActivity.class);
		View history = q.findViewById(R.id.query_myinfo_layout);
		// No text has been typed yet, so the search button only shows the empty-input toast.
		tap(q, R.id.button_query);
		toastShown("请输入搜索内容");
		ViewGroup hot = q.findViewById(R.id.query_hot_layout);
		// The hot chips arrive from the server, so the first chip is clicked only after its text
		// is visible.
		waitFor(() -> visibleTexts(hot).contains("楷书"));
		hot.getChildAt(0).performClick();
		// Picking a chip runs the search at once and shows the results layout.
		assertEquals(View.VISIBLE, q.findViewById(R.id.query_content_layout).getVisibility());
		tap(q, R.id.query_remove);
		assertEquals(View.GONE, q.findViewById(R.id.query_content_layout).getVisibility());
		// Closing the results keeps the chip's text as a history entry.
		assertTrue(visibleTexts(history).contains("楷书"));
		tap(q, R.id.query_clear);
		assertTrue(visibleTexts(history).isEmpty());
	}

	@Test
	public void fontPreviewShowsServerFontDetails() {
		ViewActivity view = open(ViewActivity.class, font("1"));
		shows(view, "三极楷书");
		// The size label is checked in the same window as the font name.
		assertTrue(visibleTexts(view.getWindow().getDecorView()).contains("3KB"));
		// The loading dialog must close after the details load, and also for id 999, which the
		// server does not know.
		waitFor(() -> !view.isDialogShowing());
		ViewActivity unknown = open(ViewActivity.class, font("999"));
		waitFor(() -> !unknown.isDialogShowing());
		login();
		// The compare tap is made while this thread holds SERVER's monitor.
		synchronized (SERVER) {
			// Tapped before the font's details have arrived.
			tap(open(ViewActivity.class, font("8")), R.id.view_compare);
		}
		// Once the details arrive, the tapped font must still end up in customer 1001's compare
		// list.
		waitFor(() -> http("client/font/compare/list?cid=1001").contains("Lynne手书"));
	}

	@Test
	public void exportingDownloadedFontPaysGoldOnceAndWritesTheTtf() throws Exception {
		login();
		allowStorage();
		plainStart();
		// A downloaded font as the app stores it: sjxk/sjxk.ttf zipped into sjxk.mfs next to it
		// under SDPATH.
		File ttf = new File(FileUtils.SDPATH + "bribero/sjxk/sjxk.ttf");
		ttf.getParentFile().mkdirs();
		Files.copy(Paths.get("stubs/server/files/font.ttf"), ttf.toPath());
		Zip4jUtil.createZip(ttf.getPath(), FileUtils.SDPATH + "bribero/sjxk/sjxk.mfs");
		ViewActivity view = open(ViewActivity.class, font("3"));
		shows(view, "三极行楷");
		tap(view, R.id.view_import);
		// The export asks for confirmation before it takes gold.
		confirm();
		toastShown(view.getString(R.string.menu_lock_success));
		// The exported file is named after the font and written under OUT_SDPATH/bribero/import.
		assertTrue(new File(FileUtils.OUT_SDPATH + "bribero/import/三极行楷.ttf").exists());
		// The balance after the first export; a second export of the same font must leave it
		// unchanged.
		String gold = http("client/account/goldInfo?cid=1001");
		ViewActivity again = open(ViewActivity.class, font("3"));
		shows(again, "三极行楷");
		tap(again, R.id.view_import);
		// A second export shows the already-exported alert instead of charging again.
		assertEquals(again.getString(R.string.font_import_success_alert), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(gold, http("client/account/goldInfo?cid=1001"));
	}

	@Test
	public void addingFontToCompareTwiceIsRefusedTheSecondTime() {
		login("13800000002", "654321");
		ViewActivity view = open(ViewActivity.class, font("2"));
		shows(view, "三极隶书");
		// The first tap adds the font to the compare list; the second finds it already there and
		// is refused with a different toast.
		tap(view, R.id.view_compare);
		toastShown(view.getString(R.string.successfully));
		tap(view, R.id.view_compare);
		toastShown(view.getString(R.string.compare_added));
	}

	@Test
	public void commentOnFontGoesOnTopThenCooldownRefusesNext() {
		login("13800000002", "654321");
		ViewActivity view = open(ViewActivity.class, font("3"));
		shows(view, "三极行楷");
		// Opens the reply box; submitting it empty only shows the empty-reply toast.
		tap(view, R.id.newview_reply_write);
		tap(view, R.id.newview_reply_submit);
		toastShown(view.getString(R.string.view_reply_empty));
		type(view, R.id.newview_reply_content, "行楷真漂亮");
		tap(view, R.id.newview_reply_submit);
		toastShown(view.getString(R.string.title_submit_success));
		// A successful comment is shown on the page straight away.
		shows(view, "行楷真漂亮");
		type(view, R.id.newview_reply_content, "再来一条");
		tap(view, R.id.newview_reply_submit);
		// A second comment right after the first is refused by the cooldown.
		toastShown(view.getString(R.string.view_reply_timeout));
	}

	@Test
	public void lockedUserCommentingOnFontGetsOneLockAlertAndNoBlacklistToast() {
		// 13800000004 signs in to a locked account.
		login("13800000004", "444444");
		ViewActivity view = open(ViewActivity.class, font("3"));
		shows(view, "三极行楷");
		tap(view, R.id.newview_reply_write);
		type(view, R.id.newview_reply_content, "锁了也想说");
		tap(view, R.id.newview_reply_submit);
		String lock = view.getString(R.string.login_lock_alert);
		// Counts every AlertDialog shown so far whose message is the lock alert, so a duplicate
		// alert would be counted twice.
		LongSupplier alerts = () -> ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof AlertDialog && lock.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))).count();
		waitFor(() -> alerts.getAsLong() > 0);
		// Gives any second alert time to appear before asserting there is exactly one.
		idle(1000);
		assertEquals(1, alerts.getAsLong());
		// The locked case must not also fall through to the blacklist toast.
		assertFalse(ShadowToast.showedToast(view.getString(R.string.blacklist_submit_info)));
	}

	@Test
	public void rankingShowsServerFonts() {
		RankingActivity ranking = open(RankingActivity.class);
		shows(ranking, "三极楷书");
	}

	@Test
	public void registerWithSmsCodeSignsInAndTakenPhoneIsRefused() {
		RegisterActivity reg = open(RegisterActivity.class);
		// 13800000001 is already bound to an account, so asking for a code is refused before any
		// SMS is sent.
		type(reg, R.id.register_phone, "13800000001");
		tap(reg, R.id.register_checkcode_btn);
		toastShown(reg.getString(R.string.register_error_phone_bind));
		type(reg, R.id.register_phone, "13900000077");
		tap(reg, R.id.register_checkcode_btn);
		// Waits until SMSSDK.getSentCode reports a code for country 86 and the new number, then
		// types that code.
		waitFor(() -> SMSSDK.getSentCode("86", "13900000077") != null);
		type(reg, R.id.register_checkcode, SMSSDK.getSentCode("86", "13900000077"));
		type(reg, R.id.register_password, "pw7777");
		type(reg, R.id.register_nikename, "新人七七");
		tap(reg, R.id.register_register_button);
		toastShown(reg.getString(R.string.register_success));
		// Registration also signs the user in, so the saved login carries the new nickname.
		assertEquals("新人七七", LoginUtil.getLoginConsumer(reg).getNikename());
	}

	@Test
	public void accountBindsAndUnbindsQqButKeepsTheLastLogin() {
		login("13800000002", "654321");
		UserAccountActivity account = open(UserAccountActivity.class);
		TextView qq = account.findViewById(R.id.consumer_qq_bind);
		// The phone number is shown masked, keeping only its last four digits.
		shows(account, "*******0002");
		TextView id = account.findViewById(R.id.consumer_id);
		assertEquals("ID：1002", id.getText().toString());
		// "ID：" and the id form a single TextView, so the label never shows as separate text.
		assertFalse(visibleTexts(account.getWindow().getDecorView()).contains("ID："));
		// The full id text fits the view's width, so it is not cut off.
		assertTrue(Layout.getDesiredWidth(id.getText(), id.getPaint()) <= id.getWidth());
		tap(account, R.id.consumer_phone_bind_layout);
		// The phone is already bound, so tapping the phone row only shows this toast.
		toastShown(account.getString(R.string.message_empty_bind));
		tap(account, R.id.consumer_qq_bind_layout);
		toastShown("绑定成功");
		waitFor(() -> "已绑定".equals(qq.getText().toString()));
		tap(account, R.id.consumer_qq_bind_layout);
		// Unbinding QQ asks for confirmation first.
		confirm();
		toastShown("解除绑定成功");
		waitFor(() -> "未绑定".equals(qq.getText().toString()));
	}

	@Test
	public void passwordResetFromAccountNeedsMatchingRepeat() {
		login("13800000002", "654321");
		UserAccountActivity account = open(UserAccountActivity.class);
		tap(account, R.id.consumer_password);
		ResetPasswordActivity reset = open(ResetPasswordActivity.class, opened(account, ResetPasswordActivity.class));
		type(reset, R.id.resetpassword_password, "654321");
		type(reset, R.id.resetpassword_repassword, "654322");
		tap(reset, R.id.resetpassword_check_button);
		// A repeat that differs from the password is refused before anything is sent.
		toastShown(reset.getString(R.string.resetpassword_password_error_alert));
		type(reset, R.id.resetpassword_repassword, "654321");
		tap(reset, R.id.resetpassword_check_button);
		toastShown(reset.getString(R.string.resetpassword_reset_success_alert));
		// A successful reset closes the reset screen.
		assertTrue(reset.isFinishing());
	}

	@Test
	public void profileSignatureIsSavedOnServer() {
		login("13800000002", "654321");
		UserSettingActivity setting = open(UserSettingActivity.class);
		type(setting, R.id.consumer_sign, "青柠味");
		tap(setting, R.id.usersetting_submit);
		waitFor(setting::isFinishing);
		// The signature must be stored both on the server and in the locally saved login.
		assertEquals("青柠味", JSON.parseObject(http("client/consumer/getConsumerById?cid=1002")).getString("sign"));
		assertEquals("青柠味", LoginUtil.getLoginConsumer(setting).getSign());
	}

	@Test
	public void movingTextBetweenNicknameAndSignatureIsSaved() {
		login("13800000002", "654321");
		Consumer me = LoginUtil.getLoginConsumer(RuntimeEnvironment.getApplication());
		// A missing signature counts as empty, so the concatenation below never contains "null".
		String name = me.getNikename(), sign = me.getSign() == null ? "" : me.getSign();
		// Two rounds: the first moves the nickname's last character to the front of the signature,
		// the second restores both; for nickname "AB" and signature "C" the first saves "A" and
		// "BC", the second "AB" and "C". The nickname must be at least one character long.
		for (String[] edit : new String[][] {{name.substring(0, name.length() - 1), name.substring(name.length() - 1) + sign}, {name, sign}}) {
			UserSettingActivity setting = open(UserSettingActivity.class);
			type(setting, R.id.consumer_nickname, edit[0]);
			type(setting, R.id.consumer_sign, edit[1]);
			tap(setting, R.id.usersetting_submit);
			waitFor(setting::isFinishing);
			JSONObject saved = JSON.parseObject(http("client/consumer/getConsumerById?cid=1002"));
			// Both fields are joined with "|" so one assertion compares the pair the server saved.
			assertEquals(edit[0] + "|" + edit[1], saved.getString("nikename") + "|" + saved.getString("sign"));
		}
	}

	@Test
	public void emptyNicknameIsRefused() {
		login();
		UserSettingActivity setting = open(UserSettingActivity.class);
		// A single space counts as no nickname.
		type(setting, R.id.consumer_nickname, " ");
		tap(setting, R.id.usersetting_submit);
		toastShown("您还没有填写昵称");
		// A refused save keeps the settings screen open.
		assertFalse(setting.isFinishing());
	}

	@Test
	public void messageListShowsOfficialMessages() {
		login();
		MessageListActivity messages = open(MessageListActivity.class);
		shows(messages, "新版本上线");
		shows(messages, "社区公约");
	}

	@Test
	public void interactionNotificationsAreListed() {
		login();
		NotifyInteractListActivity list = open(NotifyInteractListActivity.class);
		shows(list, "赞了你的动态");
	}

	@Test
	public void notificationSettingsToggleRoleOnServerAndFontLocally() {
		login("13800000002", "654321");
		NotifyRoleActivity roles = open(NotifyRoleActivity.class);
		shows(roles, "点赞通知");
		ViewGroup list = roles.findViewById(R.id.recyclerView);
		// Turns off the first notification role; the change is stored on the server for customer
		// 1002.
		list.getChildAt(0).findViewById(R.id.notify_role_toggle).performClick();
		waitFor(() -> JSON.parseObject(http("client/notifyrole/list?cid=1002")).getJSONArray("data").getJSONObject(0).getBoolean("flag") == Boolean.FALSE);
		tap(roles, R.id.notify_role_font);
		// The font notification switch is only kept locally; read defaults to true, so a key that
		// was never written fails this check.
		assertFalse(SpUtil.getInstance(roles).read("key_notifi_font", true));
	}

	@Test
	public void myFontLibraryShowsTabsAfterFirstSync() {
		login();
		Font local = new Font();
		local.setName("三极楷书");
		local.setPath("sjks");
		// A font already in the local database before the screen opens, so the first sync has a
		// local record to import.
		BaseDAO.getDb(RuntimeEnvironment.getApplication()).save(local);
		MyFontActivity fonts = open(MyFontActivity.class);
		shows(fonts, "我的下载");
		// After the first sync the import flag is stored as false.
		assertFalse(SpUtil.getInstance(fonts).read("key_import_local_font", true));
		waitFor(() -> MainTabsJobsTest.page(fonts, R.id.my_font_pager).contains("三极楷书"));
		// The local font and the server's copy of it must show as one entry, not two.
		assertEquals(1, Collections.frequency(MainTabsJobsTest.page(fonts, R.id.my_font_pager), "三极楷书"));
	}

	@Test
	public void myLikesShowLikedFonts() {
		login();
		MyPraiseActivity praise = open(MyPraiseActivity.class);
		shows(praise, "三极楷书");
	}

	@Test
	public void myWorksListsOwnFlourishes() {
		login();
		MyFlourishActivity works = open(MyFlourishActivity.class);
		// Exactly the two works on the server for this user.
		waitFor(() -> ((ViewGroup) works.findViewById(R.id.recyclerView)).getChildCount() == 2);
		assertEquals(View.GONE, works.findViewById(R.id.empty).getVisibility());
	}

	@Test
	public void myOrdersListsOwnOrders() {
		login();
		OrdersListActivity orders = open(OrdersListActivity.class);
		RecyclerView list = orders.findViewById(R.id.orders_listview);
		// The list fills in from the server; at least four orders are expected.
		waitFor(() -> list.getAdapter().getItemCount() >= 4);
		assertEquals(View.GONE, orders.findViewById(R.id.empty).getVisibility());
		// Lets the rows lay out before reading the first one.
		idle(100);
		List<String> row = visibleTexts(list.getChildAt(0));
		// In the first row the signed-name label is followed directly by the name.
		assertEquals(row.indexOf("所签姓名：") + 1, row.indexOf("墨白"));
	}
}
