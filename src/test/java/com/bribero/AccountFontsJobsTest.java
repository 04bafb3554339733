/*
 * Robolectric tests that drive the sign-in, account, font and user-centre screens by typing into
 * fields and clicking views, then check toasts, started intents, result codes, the stored login
 * and what the stub server returns through http. Most tests sign in first and then wait for lists
 * that load asynchronously before acting on rows found by their visible text. The helpers at the
 * end locate views by exact text (find, row, tap), press the latest alert dialog's positive button
 * (confirm), and take a picture through the picker and crop screens (album, pick), handing each
 * result back with receiveResult. Removing "key_consumer_info" from SpUtil clears the stored
 * login, which lets a test sign in as another account part-way through.
 */
package com.bribero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bribero.ClubJobsTest.click;
import static com.bribero.HomeAccountJobsTest.open;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bribero.activity.AboutActivity;
import com.bribero.activity.AdFreeActivity;
import com.bribero.activity.BlacklistActivity;
import com.bribero.activity.BindPhoneActivity;
import com.bribero.activity.BuyVideoWallPaperListActivity;
import com.bribero.activity.ConsumerBgImageActivity;
import com.bribero.activity.ConsumerHeadiconMainActivity;
import com.bribero.activity.DesignHeadiconMainActivity;
import com.bribero.activity.DesignHeadiconPostActivity;
import com.bribero.activity.CollectActivity;
import com.bribero.activity.ConsumerHeadiconBorderActivity;
import com.bribero.activity.DraftActivity;
import com.bribero.activity.FeedbackActivity;
import com.bribero.activity.FlourishActivity;
import com.bribero.activity.FlourishCreateActivity;
import com.bribero.activity.FontDialogActivity;
import com.bribero.activity.ImageShowAddActivity;
import com.bribero.activity.ImageShowViewDialogActivity;
import com.bribero.activity.IndexActivity;
import com.bribero.activity.LimeberryRecommentActivity;
import com.bribero.activity.LocalFontActivity;
import com.bribero.activity.LocalInstallListActivity;
import com.bribero.activity.FontCompareActivity;
import com.bribero.activity.GetPasswordActivity;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.LoginPhoneActivity;
import com.bribero.activity.LogoutActivity;
import com.bribero.activity.MainActivity;
import com.bribero.activity.OrdersListActivity;
import com.bribero.activity.PayActivity;
import com.bribero.activity.R;
import com.bribero.activity.RegisterActivity;
import com.bribero.activity.ResetPasswordActivity;
import com.bribero.activity.UserAccountActivity;
import com.bribero.activity.UserCenterActivity;
import com.bribero.ad.AdManager;
import com.bribero.enums.AdLocation;
import com.bribero.bean.Draft;
import com.bribero.bean.Font;
import com.bribero.bean.LocalInstall;
import com.bribero.bean.VideoWallPaper;
import com.bribero.fragment.BaseFragment;
import com.bribero.fragment.sign.SignOrdersListFragment;
import com.bribero.dao.BaseDAO;
import com.bribero.enums.ResponseState;
import com.bribero.util.Content;
import com.bribero.util.FileUtils;
import com.bribero.util.LoginUtil;
import com.bribero.util.SpUtil;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;

import cn.smssdk.SMSSDK;
import com.luck.picture.lib.basic.PictureSelectorActivity;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Date;

/** Sign-in, account, font pages and the user-centre screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountFontsJobsTest extends AppTestBase {

	@Test
	public void weChatLoginNeedsTheAgreementThenStoresTheAccount() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CheckBox) login.findViewById(R.id.login_secret_checkbox)).setChecked(false);
		login.findViewById(R.id.login_wx_layout).performClick();
		// The toast is read after idling so the click's work has run. With the agreement box
		// unchecked, no sign-in happens.
		idle(500);
		assertEquals(str(R.string.consumer_login_secret_empty_alert), ShadowToast.getTextOfLatestToast());
		assertTrue(LoginUtil.isNotLogin(login));
		((CheckBox) login.findViewById(R.id.login_secret_checkbox)).setChecked(true);
		login.findViewById(R.id.login_wx_layout).performClick();
		// The stored consumer is only read after the screen finishes, because it finishes once the
		// third-party sign-in completes.
		waitFor(login::isFinishing);
		assertEquals("weixin_user", LoginUtil.getLoginConsumer(login).getNikename());
	}

	@Test
	public void phoneLoginRefusesAWrongPassword() {
		LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
		start.findViewById(R.id.login_button).performClick();
		LoginPhoneActivity login = startNext(start, LoginPhoneActivity.class);
		type(login, R.id.login_phone, "13800000001");
		type(login, R.id.login_password, "000000");
		login.findViewById(R.id.login_button).performClick();
		// A wrong password must give the error toast, leave the user signed out and keep the
		// screen open for another try.
		waitFor(() -> str(R.string.login_error_message).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(LoginUtil.isNotLogin(login));
		assertFalse(login.isFinishing());
	}

	@Test
	public void smsCodeOpensPasswordResetForThatPhone() {
		ActivityController<RegisterActivity> closed = Robolectric.buildActivity(RegisterActivity.class).setup();
		type(closed.get(), R.id.register_phone, "13900000009");
		type(closed.get(), R.id.register_password, "pw9999");
		type(closed.get(), R.id.register_nikename, "九九");
		closed.pause().stop().destroy();
		GetPasswordActivity get = Robolectric.buildActivity(GetPasswordActivity.class).setup().get();
		type(get, R.id.getpassword_phone, "13800000001");
		get.findViewById(R.id.getpassword_checkcode_btn).performClick();
		type(get, R.id.getpassword_checkcode, "x");
		get.findViewById(R.id.getpassword_check_button).performClick();
		idle(200);
		// A wrong code such as "x" must leave the screen open.
		assertFalse(get.isFinishing());
		// SMSSDK.getSentCode returns the code sent to country code "86" and this phone, so
		// submitting it passes the check.
		type(get, R.id.getpassword_checkcode, SMSSDK.getSentCode("86", "13800000001"));
		get.findViewById(R.id.getpassword_check_button).performClick();
		ResetPasswordActivity reset = startNext(get, ResetPasswordActivity.class);
		assertEquals("13800000001", reset.getIntent().getStringExtra("phone"));
		type(reset, R.id.resetpassword_password, "123456");
		type(reset, R.id.resetpassword_repassword, "123456");
		reset.findViewById(R.id.resetpassword_check_button).performClick();
		waitFor(() -> str(R.string.resetpassword_reset_success_alert).equals(toast()));
		assertEquals(ResponseState.CLIENT_LOGIN_ERROR.code, JSON.parseObject(http("client/consumer/login?phone=13900000009&password=pw9999")).getString("code"));
	}

	@Test
	public void bindPhoneAfterSmsCodeLetsThePhoneSignIn() {
		// A third-party sign-in comes first so there is an account to bind the phone to.
		thirdPartyLogin(R.id.login_sina_layout);
		BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
		type(bind, R.id.getpassword_phone, "13800000001");
		bind.findViewById(R.id.getpassword_checkcode_btn).performClick();
		// A phone already tied to another account is refused with register_error_phone_bind before
		// any code is sent.
		waitFor(() -> str(R.string.register_error_phone_bind).equals(ShadowToast.getTextOfLatestToast()));
		type(bind, R.id.getpassword_phone, "13900000005");
		bind.findViewById(R.id.getpassword_checkcode_btn).performClick();
		// Waits until a code has actually been sent to the new number before typing it.
		waitFor(() -> SMSSDK.getSentCode("86", "13900000005") != null);
		type(bind, R.id.getpassword_checkcode, SMSSDK.getSentCode("86", "13900000005"));
		type(bind, R.id.getpassword_password, "pw5555");
		bind.findViewById(R.id.getpassword_check_button).performClick();
		waitFor(bind::isFinishing);
		UserAccountActivity account = open(UserAccountActivity.class);
		account.findViewById(R.id.consumer_password).performClick();
		ResetPasswordActivity reset = startNext(account, ResetPasswordActivity.class);
		type(reset, R.id.resetpassword_password, "pw5556");
		type(reset, R.id.resetpassword_repassword, "pw5556");
		reset.findViewById(R.id.resetpassword_check_button).performClick();
		waitFor(() -> str(R.string.resetpassword_reset_success_alert).equals(toast()));
		// Clearing the stored login and signing in again proves that the phone now works with the
		// password changed from the account screen.
		SpUtil.getInstance(bind).remove("key_consumer_info");
		login("13900000005", "pw5556");
	}

	@Test
	public void deletingTheAccountSignsOutAndLocksTheLogin() {
		thirdPartyLogin(R.id.login_qq_layout);
		LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
		logout.findViewById(R.id.logout_submit).performClick();
		confirm();
		startNext(logout, UserCenterActivity.class);
		assertTrue(LoginUtil.isNotLogin(logout));
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		again.findViewById(R.id.login_qq_layout).performClick();
		waitFor(() -> str(R.string.login_error_message).equals(toast()));
		assertTrue(LoginUtil.isNotLogin(again));
	}

	@Test
	public void compareListShowsAddedFontsAndRemovesOne() {
		login();
		FontCompareActivity compare = Robolectric.buildActivity(FontCompareActivity.class).setup().get();
		View list = compare.findViewById(R.id.recyclerView);
		waitFor(() -> visibleTexts(list).contains("三极楷书"));
		// row returns the list's direct child holding the name, so the remove button pressed is
		// the one in that font's row.
		row(list, "三极楷书").findViewById(R.id.view_font_remove).performClick();
		confirm();
		// Waits for both conditions so the check does not pass while the list is still empty or
		// reloading.
		waitFor(() -> visibleTexts(list).contains("三极隶书") && !visibleTexts(list).contains("三极楷书"));
		assertFalse(http("client/font/compare/list?cid=1001").contains("三极楷书"));
		compare.findViewById(R.id.font_compare_add).performClick();
		// Only the result code 101 set by the add button is checked.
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
		// Checks the stub server's list for consumer 1001 as well as the view.
		assertFalse(http("client/blacklist/list?cid=1001").contains("26434"));
	}

	@Test
	public void adFreePrivilegeIsShownOncePaid() {
		login();
		AdFreeActivity adFree = Robolectric.buildActivity(AdFreeActivity.class).setup().get();
		// The expected balance is fetched from the server first, and the screen must show the same
		// goldAmount string.
		String gold = JSON.parseObject(http("client/account/goldInfo?cid=1001")).getJSONObject("data").getString("goldAmount");
		waitFor(() -> gold.equals(((TextView) adFree.findViewById(R.id.gold_deposit_amount)).getText().toString()));
		adFree.findViewById(R.id.gold_deposit_policy).performClick();
		assertEquals(Content.SERVER_URL + "reward.html", shadowOf(adFree).getNextStartedActivity().getStringExtra("url"));
		adFree.findViewById(R.id.gold_deposit_submit).performClick();
		// Submitting before choosing a plan gives the no-selection toast and starts nothing.
		assertEquals(str(R.string.gold_deposit_no_select_alert), ShadowToast.getTextOfLatestToast());
		View grid = adFree.findViewById(R.id.gold_deposit_recycleview);
		waitFor(() -> visibleTexts(grid).contains("一年"));
		tap(grid, "一年");
		adFree.findViewById(R.id.gold_deposit_submit).performClick();
		PayActivity pay = startNext(adFree, PayActivity.class);
		assertEquals("99.00", ((TextView) pay.findViewById(R.id.pay_price)).getText().toString());
		pay.findViewById(R.id.pay_submit).performClick();
		// The pay screen stores its order code under "key_orders_code". The stub server marks that
		// order paid, and queryOrderStatus is called directly to pick up the new state.
		waitFor(() -> SpUtil.getInstance(pay).read("key_orders_code") != null);
		assertTrue(SERVER.markPaid(SpUtil.getInstance(pay).read("key_orders_code")));
		pay.queryOrderStatus();
		waitFor(() -> adFree.findViewById(R.id.ad_free_remark_layout).getVisibility() == View.VISIBLE);
		// Once paid the consumer's vip value is 2, and the ad-free remark layout becomes visible.
		assertEquals(2, LoginUtil.getLoginConsumer(adFree).getVip());
		RecyclerView orders = Robolectric.buildActivity(OrdersListActivity.class).setup().get().findViewById(R.id.orders_listview);
		waitFor(() -> orders.getChildCount() > 0);
		// The newest order row must show both the one-year validity text and the same order code.
		assertTrue(visibleTexts(orders.getChildAt(0)).containsAll(Arrays.asList("有效时间：一年", SpUtil.getInstance(pay).read("key_orders_code"))));
		idle(100);
		TextView remark = adFree.findViewById(R.id.ad_free_remark);
		// The remark's unwrapped text width is at most the view width, so it fits on one line.
		assertTrue(Layout.getDesiredWidth(remark.getText(), remark.getPaint()) <= remark.getWidth());
		// For the paid account, no ad is shown at AD_MENTA_OPEN_VIEW on the start screen.
		assertFalse(AdManager.isShow(plainStart(), AdLocation.AD_MENTA_OPEN_VIEW));
	}

	@Test
	public void buyingAnAvatarBorderThenApplyingIt() {
		login();
		ConsumerHeadiconBorderActivity border = Robolectric.buildActivity(ConsumerHeadiconBorderActivity.class).setup().get();
		RecyclerView list = border.findViewById(R.id.recyclerView);
		waitFor(() -> list.getChildCount() == 2);
		// The second border is locked; confirming the purchase dialog must give the
		// menu_lock_success toast before it can be selected.
		list.getChildAt(1).findViewById(R.id.item_consumer_headicon_lock).performClick();
		confirm();
		waitFor(() -> str(R.string.menu_lock_success).equals(ShadowToast.getTextOfLatestToast()));
		list.getChildAt(1).findViewById(R.id.headicon_border_layout).performClick();
		border.findViewById(R.id.headicon_border_submit).performClick();
		assertEquals(2L, LoginUtil.getLoginConsumer(border).getBorder());
		waitFor(() -> http("client/consumer/getConsumerInfo?cid=1001").contains("\"border\":2"));
		border.findViewById(R.id.headicon_border_clear).performClick();
		RecyclerView again = open(ConsumerHeadiconBorderActivity.class).findViewById(R.id.recyclerView);
		waitFor(() -> again.getChildCount() == 2);
		for (int i = 0; i < 2; i++) {
			// After clearing and reopening, both items have the default background, meaning
			// neither is shown as selected.
			assertEquals(R.drawable.bg_consumer_headicon_border_item, shadowOf(again.getChildAt(i).findViewById(R.id.headicon_border_layout).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void feedbackShowsTheThreadAndSendsAMessage() {
		login();
		IndexActivity index = plainStart();
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		View content = feedback.findViewById(android.R.id.content);
		// The existing thread has loaded once this message text appears in the content view.
		waitFor(() -> visibleTexts(content).contains("请先在设置中开启文件权限"));
		type(feedback, R.id.feedback_input_message, "字体显示不全");
		feedback.findViewById(R.id.feedback_input_submit).performClick();
		// An emptied input field is the sign that the send finished.
		waitFor(() -> ((EditText) feedback.findViewById(R.id.feedback_input_message)).length() == 0);
		idle(100);
		assertTrue(visibleTexts(content).contains("字体显示不全"));
		assertTrue(http("feedback.form?method=listBySign&sign=1001&id=0").contains("字体显示不全 - "));
		// The saved message carries the text, a " - " suffix and the device's
		// "key_mob_register_id" value from SpUtil.
		assertTrue(http("feedback.form?method=listBySign&sign=1001&id=0").contains(SpUtil.getInstance(index).read("key_mob_register_id")));
		type(feedback, R.id.feedback_input_message, "再问一次");
		feedback.findViewById(R.id.feedback_input_submit).performClick();
		// A second message sent straight away is refused with feedback_time_error.
		assertEquals(str(R.string.feedback_time_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickingADraftHandsItBack() {
		Draft draft = new Draft();
		draft.setContent("{\"title\":\"周末练字\",\"content\":\"草稿内容\"}");
		draft.setCreateTime(new Date());
		// The draft is saved before the screen opens so its list includes it.
		BaseDAO.getDb(RuntimeEnvironment.getApplication()).save(draft);
		DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class).setup().get();
		View list = drafts.findViewById(R.id.recyclerView);
		idle(200);
		tap(list, "周末练字");
		assertEquals(14, shadowOf(drafts).getResultCode());
		// The result intent carries the whole Draft under "draft", and its content is still the
		// JSON that was saved.
		assertEquals("草稿内容", JSON.parseObject(((Draft) shadowOf(drafts).getResultIntent().getSerializableExtra("draft")).getContent()).getString("content"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void collectedFontsAreListed() {
		login();
		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		((ViewPager) collect.findViewById(R.id.my_message_pager)).setCurrentItem(1, false);
		waitFor(() -> visibleTexts(collect.findViewById(R.id.my_message_pager)).contains("三极行楷"));
		idle(100);
		assertEquals(1, ((TextView) find(collect.findViewById(R.id.my_message_pager), "三极行楷")).getLineCount());
	}

	@Test
	public void aboutRowsOpenTheLegalPages() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		about.findViewById(R.id.setting_secret_layout).performClick();
		assertEquals(Content.SERVER_URL + "secret.html", shadowOf(about).getNextStartedActivity().getStringExtra("url"));
		about.findViewById(R.id.setting_information_layout).performClick();
		assertEquals(Content.BASE_URL + "infomation.html", shadowOf(about).getNextStartedActivity().getStringExtra("url"));
		for (int row : new int[]{R.id.setting_article_layout, R.id.setting_secret_layout, R.id.setting_mzsm_layout,
				R.id.setting_standard_layout, R.id.setting_information_layout, R.id.setting_third_platform_layout}) {
			about.findViewById(row).performClick();
			// The prefix is cut by length only, so this relies on each row's url starting with
			// Content.BASE_URL.
			String page = shadowOf(about).getNextStartedActivity().getStringExtra("url").substring(Content.BASE_URL.length());
			// Each page's HTML title must equal the first text shown in the row that opened it.
			assertTrue(http(page).contains("<title>" + visibleTexts(about.findViewById(row)).get(0) + "</title>"));
		}
	}

	@Test
	public void boughtVideoWallpapersAreListed() {
		login();
		BuyVideoWallPaperListActivity bought = open(BuyVideoWallPaperListActivity.class);
		View list = bought.findViewById(R.id.recyclerView);
		waitFor(() -> visibleTexts(list).contains("海边"));
		row(list, "海边").findViewById(R.id.videowallpaper_item_image).performClick();
		// The image opens a screen with the tapped wallpaper serialized under "videoWallPaper".
		assertEquals("9002", ((VideoWallPaper) shadowOf(bought).getNextStartedActivity().getSerializableExtra("videoWallPaper")).getId());
	}

	@Test
	public void profileBackgroundIsTheCroppedPictureUploaded() throws Exception {
		login();
		allowStorage();
		ConsumerBgImageActivity bg = open(ConsumerBgImageActivity.class);
		click(bg, R.id.usersetting_submit);
		// Submitting with no picture keeps the screen open.
		assertFalse(bg.isFinishing());
		click(bg, R.id.usersetting_bgimage_add);
		album(bg);
		click(bg, R.id.usersetting_submit);
		waitFor(bg::isFinishing);
		String url = LoginUtil.getLoginConsumer(bg).getBgUrl();
		// The uploaded background url must be absolute and must match what the server now stores
		// for consumer 1001.
		assertTrue(url.startsWith("http") && http("client/consumer/getConsumerInfo?cid=1001").contains(url));
	}

	@Test
	public void makingAHeadIconInTheEditorAddsItToMyList() throws Exception {
		login();
		allowStorage();
		ConsumerHeadiconMainActivity mine = open(ConsumerHeadiconMainActivity.class);
		RecyclerView list = mine.findViewById(R.id.recyclerView);
		waitFor(() -> list.getAdapter().getItemCount() == 2);
		// Storage is denied again after allowStorage so that album goes through its
		// permission-request branch.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		click(mine, R.id.consumer_headicon_title_create_button);
		album(mine);
		// After the picture is picked, the screen starts the editor for result; that same intent
		// opens the editor and later carries its result back.
		Intent request = shadowOf(mine).getNextStartedActivityForResult().intent;
		EditImageActivity edit = open(EditImageActivity.class, request);
		tap(edit.getWindow().getDecorView(), "保存");
		waitFor(edit::isFinishing);
		// Only the editor's result code is passed back, with no data intent.
		shadowOf(mine).receiveResult(request, shadowOf(edit).getResultCode(), null);
		waitFor(() -> list.getAdapter().getItemCount() == 3);
		assertEquals(3, JSON.parseObject(http("client/clubmessageimage/list?cid=1001")).getJSONArray("data").size());
	}

	@Test
	public void sharingAHeadIconPostsItToTheClub() {
		login();
		allowStorage();
		ConsumerHeadiconMainActivity mine = open(ConsumerHeadiconMainActivity.class);
		RecyclerView list = mine.findViewById(R.id.recyclerView);
		waitFor(() -> list.getChildCount() > 0);
		View toolbar = list.getChildAt(0).findViewById(R.id.consumer_headicon_item_toolbar);
		// The toolbar click builds a floating menu that is kept in BaseFragment.menuMap under the
		// toolbar's id as a long. After idling, its first sub-action is clicked.
		toolbar.performClick();
		idle(500);
		BaseFragment.menuMap.get((long) toolbar.getId()).getSubActionItems().get(0).view.performClick();
		DesignHeadiconPostActivity post = startNext(mine, DesignHeadiconPostActivity.class);
		type(post, R.id.design_headicon_remark, "新做的头像");
		click(post, R.id.design_headicon_submit);
		waitFor(() -> str(R.string.designtemplate_apply_share_success).equals(toast()));
		assertTrue(http("client/club/message/getListByCid?cid=1001&type=3").contains("新做的头像"));
	}

	@Test
	public void makeTheSameNeedsTheAdFreePrivilege() {
		login();
		DesignHeadiconMainActivity designs = open(DesignHeadiconMainActivity.class);
		RecyclerView grid = designs.findViewById(R.id.recyclerView);
		waitFor(() -> grid.getChildCount() > 0);
		grid.getChildAt(0).findViewById(R.id.club_message_headicon_item_same).performClick();
		confirm();
		// For the first account, confirming the dialog leads to the ad-free purchase screen
		// instead of the editor.
		assertEquals(AdFreeActivity.class.getName(), shadowOf(designs).getNextStartedActivity().getComponent().getClassName());
		SpUtil.getInstance(designs).remove("key_consumer_info");
		login("13800000002", "654321");
		// Signed in as 13800000002, the same button opens the editor directly and no dialog is
		// confirmed.
		grid.getChildAt(0).findViewById(R.id.club_message_headicon_item_same).performClick();
		assertEquals(EditImageActivity.class.getName(), shadowOf(designs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void creatingAFlourishThenApplyingForRecommendation() {
		login();
		allowStorage();
		FlourishCreateActivity create = open(FlourishCreateActivity.class);
		type(create, R.id.flourish_text_input, "春风");
		click(create, R.id.flourish_save);
		// The apply-for-recommendation layout only appears after the save succeeds.
		waitFor(() -> create.findViewById(R.id.flourish_apply_layout).getVisibility() == View.VISIBLE);
		assertTrue(http("client/flourish/list?cid=1001").contains("春风"));
		click(create, R.id.flourish_apply_btn);
		waitFor(create::isFinishing);
		assertEquals(str(R.string.topic_recomment_submit_success), toast());
	}

	@Test
	public void collectingASharedFlourishButNotMyOwn() {
		login("13800000002", "654321");
		FlourishActivity shared = open(FlourishActivity.class);
		// The first visit shows a collect hint dialog. Confirming it stores false under
		// "key_flourish_collect_alert" so the hint is not shown again.
		confirm();
		assertFalse(SpUtil.getInstance(shared).read("key_flourish_collect_alert", true));
		View grid = shared.findViewById(R.id.recyclerView);
		waitFor(() -> visibleTexts(grid).contains("青柠") && visibleTexts(grid).contains("三极"));
		// The collect button is hidden on the "青柠" row, while the "三极" row's button adds it to
		// consumer 1002's collection.
		assertEquals(View.GONE, row(grid, "青柠").findViewById(R.id.item_flourish_collect).getVisibility());
		row(grid, "三极").findViewById(R.id.item_flourish_collect).performClick();
		waitFor(() -> http("client/flourish/collect/list?cid=1002").contains("三极"));
	}

	@Test
	public void postingAnImageShowNeedsFontTitleAndPicture() throws Exception {
		login();
		allowStorage();
		Font font = new Font();
		font.setName("三极楷书");
		font.setPath("sjks");
		// The font is saved locally first so the font dialog lists it at position 0.
		BaseDAO.getDb(RuntimeEnvironment.getApplication()).save(font);
		ImageShowAddActivity add = open(ImageShowAddActivity.class);
		click(add, R.id.photoadd_submit);
		assertEquals("请您选择所使用的字体", toast());
		click(add, R.id.photoadd_font_layout);
		Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
		FontDialogActivity fonts = open(FontDialogActivity.class, request);
		((ListView) fonts.findViewById(R.id.frament_font_dialog_listview)).performItemClick(null, 0, 0);
		// The font dialog's result code and intent are handed back as the screen's activity
		// result.
		shadowOf(add).receiveResult(request, shadowOf(fonts).getResultCode(), shadowOf(fonts).getResultIntent());
		type(add, R.id.photoadd_title, "换了楷书");
		click(add, R.id.photoadd_camera_layout);
		album(add);
		click(add, R.id.photoadd_submit);
		confirm();
		// The upload is finished once the latest dialog is an AlertDialog with this title; its
		// negative button then closes the screen.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && "美图上传完成！".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString()));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(add.isFinishing());
		assertTrue(http("client/imageshow/new").contains("换了楷书"));
	}

	@Test
	public void reviewScreenshotsAreSubmittedOnceForTheGoldTask() throws Exception {
		login();
		allowStorage();
		LimeberryRecommentActivity empty = open(LimeberryRecommentActivity.class);
		click(empty, R.id.photoadd_submit);
		// Submitting with no screenshots gives the no_images toast after the confirmation.
		confirm();
		assertEquals(str(R.string.no_images), toast());
		// The first submission is accepted. The second reports that one is already waiting, so the
		// task can only be submitted once.
		for (int answer : new int[] {R.string.market_recomment_success, R.string.market_recomment_state_wait}) {
			LimeberryRecommentActivity task = open(LimeberryRecommentActivity.class);
			click(task, R.id.photoadd_camera_layout);
			// pick is used directly because this button opens the picker without the camera/album
			// sheet.
			pick(task);
			click(task, R.id.photoadd_submit);
			confirm();
			waitFor(() -> str(answer).equals(toast()));
		}
	}

	@Test
	public void pastLocalInstallsAreListedAndDeleted() throws Exception {
		allowStorage();
		LocalInstall done = new LocalInstall();
		done.setName("我的字");
		done.setCode("c1");
		BaseDAO.getDb(RuntimeEnvironment.getApplication()).save(done);
		LocalFontActivity local = open(LocalFontActivity.class);
		File ttf = new File(FileUtils.OUT_SDPATH, "Fonts/a.ttf");
		ttf.getParentFile().mkdirs();
		// A stub .ttf is copied into the Fonts folder so the file chooser result points at a real
		// file.
		Files.copy(Paths.get("stubs/server/files/font.ttf"), ttf.toPath(), StandardCopyOption.REPLACE_EXISTING);
		click(local, R.id.font_submit_choice);
		shadowOf(local).receiveResult(shadowOf(local).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(ttf)));
		click(local, R.id.photoadd_submit);
		// Submitting that file gives the common_install_not_support toast.
		assertEquals(str(R.string.common_install_not_support), toast());
		click(local, R.id.local_font_list);
		LocalInstallListActivity list = startNext(local, LocalInstallListActivity.class);
		View rows = list.findViewById(R.id.myfont_listview);
		idle(100);
		row(rows, "我的字").findViewById(R.id.item_myfont_delete).performClick();
		confirm();
		idle(100);
		assertFalse(visibleTexts(rows).contains("我的字"));
		// Deleting the row must also remove it from the local database, leaving no LocalInstall
		// records.
		assertTrue(BaseDAO.getDb(list).findAll(LocalInstall.class).isEmpty());
	}

	@Test
	public void tappingASignOrderShowsItsImage() {
		// The font type list is stored before MainActivity opens, because the screen reads it from
		// SpUtil.
		SpUtil.getInstance(RuntimeEnvironment.getApplication()).write("key_fonttype_list", "[{\"id\":1}]");
		MainActivity main = open(MainActivity.class);
		// The orders list lives inside a possibly nested fragment, so fragment searches every
		// child manager.
		View list = fragment(main.getSupportFragmentManager(), SignOrdersListFragment.class).getView().findViewById(R.id.orders_listview);
		waitFor(() -> visibleTexts(list).contains("商务签名"));
		tap(list, "商务签名");
		ImageShowViewDialogActivity image = startNext(main, ImageShowViewDialogActivity.class);
		assertEquals(Content.BASE_URL + "files/img.png", image.getIntent().getStringExtra("url"));
		click(image, R.id.screenshot_view_close);
		assertTrue(image.isFinishing());
	}

	private static void thirdPartyLogin(int button) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(button).performClick();
		// Returns only after the screen finishes, so the login is stored before the caller goes
		// on.
		waitFor(login::isFinishing);
	}

	/** Chooses the album in the camera/album sheet, allows storage if asked, then picks a picture there. */
	private static void album(FragmentActivity screen) throws Exception {
		// Idles so the "mydialog" sheet is attached before its view is read.
		idle(100);
		((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("mydialog")).getView().findViewById(R.id.permission_photo).performClick();
		ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
		if (asked != null) {
			// Drops the oldest queued for-result start so that pick reads the one the screen makes
			// after the grant.
			shadowOf(screen).getNextStartedActivityForResult();
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
			// An all-zero result array means PERMISSION_GRANTED for every requested permission,
			// which matches the grant made just before.
			screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
		}
		pick(screen);
	}

	/** Picks a small PNG from Pictures in the picker the screen opened, cropping it when the picker asks. */
	private static void pick(Activity screen) throws Exception {
		// A copy of the stub PNG in the public Pictures folder gives the picker a picture to list.
		File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shot.png");
		png.getParentFile().mkdirs();
		Files.copy(Paths.get("stubs/server/files/img.png"), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		PictureSelectorActivity picker = open(PictureSelectorActivity.class, request);
		// Views are taken by position in the picker's first fragment: child 1 is the grid and
		// child 0 is the control that confirms the choice.
		ViewGroup page = (ViewGroup) picker.getSupportFragmentManager().getFragments().get(0).getView();
		((GridView) page.getChildAt(1)).performItemClick(null, 0, 0);
		page.getChildAt(0).performClick();
		ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
		// The crop screen is only started for some pickers. When it is, its result goes back to
		// the picker with no data.
		if (crop != null) {
			UCropActivity ucrop = open(UCropActivity.class, crop.intent);
			tap(ucrop.getWindow().getDecorView(), "确定");
			shadowOf(picker).receiveResult(crop.intent, shadowOf(ucrop).getResultCode(), null);
		}
		waitFor(picker::isFinishing);
		// The picker's result code and intent are forwarded to the screen as the result of the
		// original request.
		shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The fragment of the type anywhere under the manager. */
	static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
		// Depth-first search: each fragment is tested, then its child fragments, before moving to
		// the next sibling. It returns the first match, or null if there is none.
		for (Fragment f : manager.getFragments()) {
			T found = type.isInstance(f) ? type.cast(f) : fragment(f.getChildFragmentManager(), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the row showing the text: the nearest clickable view around it. */
	private static void tap(View root, String text) {
		View v = find(root, text);
		// Climbs from the matching text view to the nearest ancestor that has a click listener,
		// which may be the text view itself.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	/** The list row that shows the text. */
	private static View row(View list, String text) {
		View v = find(list, text);
		// Stops at the list's direct child, which is the whole row the text sits in.
		while (v.getParent() != list) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static View find(View root, String text) {
		// Matches the entire text exactly, not a substring.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		// Children are searched in order, so the first match in depth-first order wins.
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
		// Idles first so the dialog opened by the previous click exists.
		idle(100);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

}
