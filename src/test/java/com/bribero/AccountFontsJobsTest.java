package com.bribero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bribero.activity.AboutActivity;
import com.bribero.activity.AdFreeActivity;
import com.bribero.activity.BlacklistActivity;
import com.bribero.activity.BindPhoneActivity;
import com.bribero.activity.CollectActivity;
import com.bribero.activity.ConsumerHeadiconBorderActivity;
import com.bribero.activity.DraftActivity;
import com.bribero.activity.FeedbackActivity;
import com.bribero.activity.FontCompareActivity;
import com.bribero.activity.GetPasswordActivity;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.LoginPhoneActivity;
import com.bribero.activity.LogoutActivity;
import com.bribero.activity.PayActivity;
import com.bribero.activity.R;
import com.bribero.activity.ResetPasswordActivity;
import com.bribero.activity.UserCenterActivity;
import com.bribero.bean.Draft;
import com.bribero.dao.BaseDAO;
import com.bribero.enums.ResponseState;
import com.bribero.util.Content;
import com.bribero.util.LoginUtil;
import com.bribero.util.SpUtil;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;

import cn.smssdk.SMSSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/** Jobs of area A: sign-in, account, font pages and the user-centre screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountFontsJobsTest extends AppTestBase {

	@Test
	public void weChatLoginNeedsTheAgreementThenStoresTheAccount() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CheckBox) login.findViewById(R.id.login_secret_checkbox)).setChecked(false);
		login.findViewById(R.id.login_wx_layout).performClick();
		idle(500);
		assertEquals(str(R.string.consumer_login_secret_empty_alert), ShadowToast.getTextOfLatestToast());
		assertTrue(LoginUtil.isNotLogin(login));
		((CheckBox) login.findViewById(R.id.login_secret_checkbox)).setChecked(true);
		login.findViewById(R.id.login_wx_layout).performClick();
		waitFor(login::isFinishing);
		assertEquals("weixin_user", LoginUtil.getLoginConsumer(login).getNikename());
	}

	@Test
	public void phoneLoginRefusesAWrongPassword() {
		LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
		type(login, R.id.login_phone, "13800000001");
		type(login, R.id.login_password, "000000");
		login.findViewById(R.id.login_button).performClick();
		waitFor(() -> str(R.string.login_error_message).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(LoginUtil.isNotLogin(login));
		assertFalse(login.isFinishing());
	}

	@Test
	public void smsCodeOpensPasswordResetForThatPhone() {
		GetPasswordActivity get = Robolectric.buildActivity(GetPasswordActivity.class).setup().get();
		type(get, R.id.getpassword_phone, "13800000001");
		get.findViewById(R.id.getpassword_checkcode_btn).performClick();
		type(get, R.id.getpassword_checkcode, "x");
		get.findViewById(R.id.getpassword_check_button).performClick();
		idle(200);
		assertFalse(get.isFinishing());
		type(get, R.id.getpassword_checkcode, SMSSDK.getSentCode("86", "13800000001"));
		get.findViewById(R.id.getpassword_check_button).performClick();
		assertEquals("13800000001", startNext(get, ResetPasswordActivity.class).getIntent().getStringExtra("phone"));
	}

	@Test
	public void bindPhoneAfterSmsCodeLetsThePhoneSignIn() {
		thirdPartyLogin(R.id.login_sina_layout);
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
		type(bind, R.id.getpassword_phone, "13800000001");
		bind.findViewById(R.id.getpassword_checkcode_btn).performClick();
		waitFor(() -> str(R.string.register_error_phone_bind).equals(ShadowToast.getTextOfLatestToast()));
		type(bind, R.id.getpassword_phone, "13900000005");
		bind.findViewById(R.id.getpassword_checkcode_btn).performClick();
		waitFor(() -> SMSSDK.getSentCode("86", "13900000005") != null);
		type(bind, R.id.getpassword_checkcode, SMSSDK.getSentCode("86", "13900000005"));
		type(bind, R.id.getpassword_password, "pw5555");
		bind.findViewById(R.id.getpassword_check_button).performClick();
		waitFor(bind::isFinishing);
		assertEquals("139****0005", LoginUtil.getLoginConsumer(bind).getPhone());
		SpUtil.getInstance(bind).remove("key_consumer_info");
		login("13900000005", "pw5555");
	}

	@Test
	public void deletingTheAccountSignsOutAndLocksTheLogin() {
		http("client/consumer/register?phone=13900000006&password=pw6666&nikename=del6");
		login("13900000006", "pw6666");
		LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
		logout.findViewById(R.id.logout_submit).performClick();
		confirm();
		startNext(logout, UserCenterActivity.class);
		assertTrue(LoginUtil.isNotLogin(logout));
		assertTrue(http("client/consumer/login?phone=13900000006&password=pw6666").contains(ResponseState.CLIENT_LOGIN_ERROR.code));
	}

	@Test
	public void compareListShowsAddedFontsAndRemovesOne() {
		login();
		FontCompareActivity compare = Robolectric.buildActivity(FontCompareActivity.class).setup().get();
		View list = compare.findViewById(R.id.recyclerView);
		waitFor(() -> visibleTexts(list).contains("三极楷书"));
		row(list, "三极楷书").findViewById(R.id.view_font_remove).performClick();
		confirm();
		waitFor(() -> visibleTexts(list).contains("三极隶书") && !visibleTexts(list).contains("三极楷书"));
		assertFalse(http("client/font/compare/list?cid=1001").contains("三极楷书"));
		compare.findViewById(R.id.font_compare_add).performClick();
		assertEquals(101, shadowOf(compare).getResultCode());
	}

	@Test
	public void blacklistRemovesAPerson() {
		login();
		BlacklistActivity black = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
		View list = black.findViewById(R.id.recyclerView);
		waitFor(() -> visibleTexts(list).contains("少一"));
		assertTrue(visibleTexts(list).contains("Lynne"));
		row(list, "少一").findViewById(R.id.blacklist_remove).performClick();
		confirm();
		waitFor(() -> !visibleTexts(list).contains("少一"));
		assertFalse(http("client/blacklist/list?cid=1001").contains("26434"));
	}

	@Test
	public void adFreePrivilegeIsShownOncePaid() {
		login();
		AdFreeActivity adFree = Robolectric.buildActivity(AdFreeActivity.class).setup().get();
		adFree.findViewById(R.id.gold_deposit_submit).performClick();
		assertEquals(str(R.string.gold_deposit_no_select_alert), ShadowToast.getTextOfLatestToast());
		View grid = adFree.findViewById(R.id.gold_deposit_recycleview);
		waitFor(() -> visibleTexts(grid).contains("一年"));
		tap(grid, "一年");
		adFree.findViewById(R.id.gold_deposit_submit).performClick();
		PayActivity pay = startNext(adFree, PayActivity.class);
		assertEquals("99.00", ((TextView) pay.findViewById(R.id.pay_price)).getText().toString());
		pay.findViewById(R.id.pay_submit).performClick();
		waitFor(() -> SpUtil.getInstance(pay).read("key_orders_code") != null);
		assertTrue(SERVER.markPaid(SpUtil.getInstance(pay).read("key_orders_code")));
		pay.queryOrderStatus();
		waitFor(() -> adFree.findViewById(R.id.ad_free_remark_layout).getVisibility() == View.VISIBLE);
		assertEquals(2, LoginUtil.getLoginConsumer(adFree).getVip());
	}

	@Test
	public void buyingAnAvatarBorderThenApplyingIt() {
		login();
		ConsumerHeadiconBorderActivity border = Robolectric.buildActivity(ConsumerHeadiconBorderActivity.class).setup().get();
		RecyclerView list = border.findViewById(R.id.recyclerView);
		waitFor(() -> list.getChildCount() == 2);
		list.getChildAt(1).findViewById(R.id.item_consumer_headicon_lock).performClick();
		confirm();
		waitFor(() -> str(R.string.menu_lock_success).equals(ShadowToast.getTextOfLatestToast()));
		list.getChildAt(1).findViewById(R.id.headicon_border_layout).performClick();
		border.findViewById(R.id.headicon_border_submit).performClick();
		assertEquals(2L, (long) LoginUtil.getLoginConsumer(border).getBorder());
		waitFor(() -> http("client/consumer/getConsumerInfo?cid=1001").contains("\"border\":2"));
	}

	@Test
	public void feedbackShowsTheThreadAndSendsAMessage() {
		login();
		SpUtil.getInstance(RuntimeEnvironment.getApplication()).write("key_mob_register_id", "reg1");
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		View content = feedback.findViewById(android.R.id.content);
		waitFor(() -> visibleTexts(content).contains("请先在设置中开启文件权限"));
		type(feedback, R.id.feedback_input_message, "字体显示不全");
		feedback.findViewById(R.id.feedback_input_submit).performClick();
		waitFor(() -> ((EditText) feedback.findViewById(R.id.feedback_input_message)).length() == 0);
		idle(100);
		assertTrue(visibleTexts(content).contains("字体显示不全"));
		assertTrue(http("feedback.form?method=listBySign&sign=1001&id=0").contains("字体显示不全 - "));
		type(feedback, R.id.feedback_input_message, "再问一次");
		feedback.findViewById(R.id.feedback_input_submit).performClick();
		assertEquals(str(R.string.feedback_time_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickingADraftHandsItBack() {
		Draft draft = new Draft();
		draft.setContent("{\"title\":\"周末练字\",\"content\":\"草稿内容\"}");
		draft.setCreateTime(new Date());
		BaseDAO.getDb(RuntimeEnvironment.getApplication()).save(draft);
		DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class).setup().get();
		View list = drafts.findViewById(R.id.recyclerView);
		idle(200);
		tap(list, "周末练字");
		assertEquals(14, shadowOf(drafts).getResultCode());
		assertEquals("草稿内容", JSON.parseObject(((Draft) shadowOf(drafts).getResultIntent().getSerializableExtra("draft")).getContent()).getString("content"));
	}

	@Test
	public void collectedFontsAreListed() {
		login();
		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		((ViewPager) collect.findViewById(R.id.my_message_pager)).setCurrentItem(1, false);
		waitFor(() -> visibleTexts(collect.findViewById(R.id.my_message_pager)).contains("三极行楷"));
	}

	@Test
	public void aboutRowsOpenTheLegalPages() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.setting_secret_layout).performClick();
		assertEquals(Content.SERVER_URL + "secret.html", shadowOf(about).getNextStartedActivity().getStringExtra("url"));
		about.findViewById(R.id.setting_information_layout).performClick();
		assertEquals(Content.BASE_URL + "infomation.html", shadowOf(about).getNextStartedActivity().getStringExtra("url"));
	}

	private static void thirdPartyLogin(int button) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(button).performClick();
		waitFor(login::isFinishing);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the row showing the text: the nearest clickable view around it. */
	private static void tap(View root, String text) {
		View v = find(root, text);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** The list row that shows the text. */
	private static View row(View list, String text) {
		View v = find(list, text);
		while (v.getParent() != list) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** Presses the OK button of the dialog shown last. */
	private static void confirm() {
		idle(100);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Asks the server stand-in directly. */
	private static String http(String path) {
		try (InputStream in = new URL("http://127.0.0.1:" + SERVER.getPort() + "/" + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
