/*
 * Exercises the gold screens (ledger, task centre, sign-in, gift, deposit), video wallpaper
 * search, unlock and categories, and ringtone browse, search, download and set, all through
 * Robolectric. The helpers at the top find views by their shown text and tap the nearest clickable
 * view. They also wait for texts, toasts and dialogs, so tests can drive lists whose rows fill in
 * asynchronously. Gold balances are read from goldInfo JSON before and after an action to check
 * exact charges and rewards. Some tests first open MainActivity and wait until PriceUtil returns a
 * price, so prices are in place before the screen that uses them.
 */
package com.bribero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bribero.activity.MainActivity;
import com.bribero.activity.PayActivity;
import com.bribero.activity.PopImageActivity;
import com.bribero.activity.R;
import com.bribero.activity.bell.BellMainActivity;
import com.bribero.activity.bell.BellQueryActivity;
import com.bribero.activity.bell.BellSetActivity;
import com.bribero.activity.bell.BellStartActivity;
import com.bribero.activity.bell.BellTypeActivity;
import com.bribero.activity.gold.ConsumerGiftActivity;
import com.bribero.activity.gold.ConsumerGoldDetailedActivity;
import com.bribero.activity.gold.ConsumerSignInActivity;
import com.bribero.activity.gold.GoldRewardActivity;
import com.bribero.activity.gold.GoldTaskCenterActivity;
import com.bribero.activity.videowallpaper.VideoWallPaperLableActivity;
import com.bribero.activity.videowallpaper.VideoWallPaperQueryActivity;
import com.bribero.activity.videowallpaper.VideoWallPaperTypeActivity;
import com.bribero.activity.videowallpaper.VideoWallPaperViewActivity;
import com.bribero.bean.VideoWallPaper;
import com.bribero.util.FileUtils;
import com.bribero.util.PriceUtil;
import com.bribero.util.SpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Gold coins, video wallpaper and ringtones. */
@RunWith(RobolectricTestRunner.class)
public class GoldWallpaperJobsTest extends AppTestBase {

	static <T extends Activity> T open(Class<T> type) {
		// setup() runs the full create, start and resume lifecycle, so the returned activity is
		// already showing its layout.
		return Robolectric.buildActivity(type).setup().get();
	}

	/** The first view under v showing the text, or (text null) having a click listener. */
	static View find(View v, String text) {
		// The search is depth-first and tests each node before its children, so with text null an
		// ancestor with a listener is found before its children. A text match must equal the whole
		// text, not just part of it.
		if (text == null ? v.hasOnClickListeners() : v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		// The instanceof check in the loop condition makes leaf views return null without casting.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	static void tap(Activity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	/** Waits for the text under the root, then taps its nearest clickable holder, else the nearest clickable view in its row. */
	static void tap(View root, String text) {
		// find is run again after the wait because the lambda's result is not kept.
		waitFor(() -> find(root, text) != null);
		View v = find(root, text), p = v;
		while (p != null && !p.hasOnClickListeners()) p = p.getParent() instanceof View ? (View) p.getParent() : null;
		while (p == null && (p = find(v, null)) == null) v = (View) v.getParent();
		p.performClick();
	}

	static void waitText(Activity a, String text) {
		waitFor(() -> visibleTexts(a.getWindow().getDecorView()).contains(text));
	}

	static void waitToast(int id) {
		waitFor(() -> RuntimeEnvironment.getApplication().getString(id).equals(ShadowToast.getTextOfLatestToast()));
	}


	static long gold(String cid) throws Exception {
		// Reads data.goldAmount with fastjson. getLongValue yields 0 when the field is absent.
		return JSON.parseObject(http("client/account/goldInfo?cid=" + cid)).getJSONObject("data").getLongValue("goldAmount");
	}

	static void okDialog() {
		// Waiting for isShowing as well avoids pressing a dialog that was created earlier but has
		// been dismissed.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void goldLedgerShowsBalanceAndNamesTheBoughtWallpaper() throws Exception {
		login();
		ConsumerGoldDetailedActivity ledger = open(ConsumerGoldDetailedActivity.class);
		// The ledger must show the same balance the server reports, as plain digits.
		waitText(ledger, String.valueOf(gold("1001")));
		assertTrue(visibleTexts(ledger.getWindow().getDecorView()).contains("支出明细"));
		// The leading space is part of the row's text, since find needs an exact match. The tap
		// must open the wallpaper with id 9001.
		tap(ledger, " -- 星空");
		VideoWallPaperViewActivity view = startNext(ledger, VideoWallPaperViewActivity.class);
		assertEquals("9001", ((VideoWallPaper) view.getIntent().getSerializableExtra("videoWallPaper")).getId());
	}

	@Test
	public void taskCentreShowsRewardsAndOpensSignIn() throws Exception {
		login();
		open(MainActivity.class);
		// Waits until price entry 1 is loaded. The sign-in reward label then reads 金币+10.
		waitFor(() -> PriceUtil.getPrice(1) > 0);
		GoldTaskCenterActivity task = open(GoldTaskCenterActivity.class);
		waitText(task, String.valueOf(gold("1001")));
		assertEquals("金币+10", ((TextView) task.findViewById(R.id.task_gold_sign_price)).getText().toString());
		task.findViewById(R.id.task_gold_signin).performClick();
		startNext(task, ConsumerSignInActivity.class);
	}

	@Test
	public void signingInEarnsGoldOnceADay() throws Exception {
		login("13800000002", "654321");
		long before = gold("1002");
		ConsumerSignInActivity sign = open(ConsumerSignInActivity.class);
		sign.findViewById(R.id.client_signin_btn).performClick();
		startNext(sign, PopImageActivity.class);
		// Signing in adds exactly 10. A second tap only shows the already-signed toast and leaves
		// the balance unchanged.
		assertEquals(before + 10, gold("1002"));
		sign.findViewById(R.id.client_signin_btn).performClick();
		waitToast(R.string.consumer_signin_operated);
		assertEquals(before + 10, gold("1002"));
	}

	@Test
	public void newUserGiftIsGrantedOnlyOnce() throws Exception {
		login("13800000002", "654321");
		long before = gold("1002");
		ConsumerGiftActivity gift = open(ConsumerGiftActivity.class);
		gift.findViewById(R.id.client_gift_image).performClick();
		waitFor(gift::isFinishing);
		// The gift adds exactly 100 once. Reopening the screen and tapping again gives the
		// already-granted toast and no more gold.
		assertEquals(before + 100, gold("1002"));
		gift = open(ConsumerGiftActivity.class);
		gift.findViewById(R.id.client_gift_image).performClick();
		waitToast(R.string.consumer_gift_operated);
		assertEquals(before + 100, gold("1002"));
	}

	@Test
	public void buyingGoldNeedsAChoiceThenOpensPayment() {
		login();
		GoldRewardActivity reward = open(GoldRewardActivity.class);
		reward.findViewById(R.id.gold_deposit_submit).performClick();
		// Submitting with no amount chosen gives a toast. Choosing 100金币 then opens payment with
		// price "10" and fid 101.
		waitToast(R.string.gold_deposit_no_select_alert);
		tap(reward, "100金币");
		reward.findViewById(R.id.gold_deposit_submit).performClick();
		PayActivity pay = startNext(reward, PayActivity.class);
		assertEquals("10", pay.getIntent().getStringExtra("price"));
		assertEquals(101, pay.getIntent().getIntExtra("fid", 0));
	}

	@Test
	public void searchingVideoWallpapersNeedsAWordAndFindsMatches() {
		VideoWallPaperQueryActivity query = open(VideoWallPaperQueryActivity.class);
		query.findViewById(R.id.button_query).performClick();
		// No wait is needed, so the empty-query toast is shown synchronously.
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		((EditText) query.findViewById(R.id.edittext_query)).setText("沙漠");
		query.findViewById(R.id.button_query).performClick();
		// A word with no matches shows the empty view.
		waitFor(() -> query.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		((EditText) query.findViewById(R.id.edittext_query)).setText("雪山");
		query.findViewById(R.id.button_query).performClick();
		waitText(query, "雪山");
		// A matching search shows only its own results, and the empty view is hidden again.
		assertFalse(visibleTexts(query.getWindow().getDecorView()).contains("海边"));
		assertEquals(View.GONE, query.findViewById(R.id.empty).getVisibility());
		// The loading dialog must close first so that the check after autoLoadMore proves
		// load-more opened it again.
		waitFor(() -> !query.isDialogShowing());
		((SmartRefreshLayout) query.findViewById(R.id.bell_query_pull_refresh_view)).autoLoadMore();
		assertTrue(query.isDialogShowing());
		waitFor(() -> !query.isDialogShowing());
		((EditText) query.findViewById(R.id.edittext_query)).setText("沙漠");
		query.findViewById(R.id.button_query).performClick();
		waitFor(() -> query.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		// A later search with no matches clears the earlier results.
		assertFalse(visibleTexts(query.getWindow().getDecorView()).contains("雪山"));
	}

	/** Opens a wallpaper from its label page and taps "set": a paid one asks to unlock it with gold. */
	private VideoWallPaperViewActivity unlock(String title) {
		open(MainActivity.class);
		// Waits for price entry 13 and grants storage before opening the 风景 label page, where the
		// wallpaper is tapped by title.
		waitFor(() -> PriceUtil.getPrice(13) > 0);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		VideoWallPaperLableActivity label = MainTabsJobsTest.start(VideoWallPaperLableActivity.class, "label", "风景");
		tap(label, title);
		VideoWallPaperViewActivity view = startNext(label, VideoWallPaperViewActivity.class);
		// idle(1000) gives the view page time to settle before "set" is tapped.
		idle(1000);
		view.findViewById(R.id.video_wallpaper_view_set).performClick();
		okDialog();
		return view;
	}

	@Test
	public void unlockingAWallpaperPaysItsGoldPrice() throws Exception {
		login("13800000002", "654321");
		long before = gold("1002");
		unlock("海边");
		waitToast(R.string.menu_lock_success);
		// Unlocking 海边 costs exactly 60 gold and writes the wallpaper video to SDPATH.
		assertEquals(before - 60, gold("1002"));
		waitFor(() -> new File(FileUtils.SDPATH + "bribero/wallpaper/bribero_wallpaper.mp4").length() > 0);
	}

	@Test
	public void unlockingWithTooLittleGoldSendsToTheTaskCentre() throws Exception {
		login("13800000003", "111111");
		VideoWallPaperViewActivity view = unlock("雪山");
		// The second dialog is the not-enough-gold one. Accepting it opens the task centre, and
		// the balance stays at 0.
		okDialog();
		startNext(view, GoldTaskCenterActivity.class);
		assertEquals(0, gold("1003"));
	}

	@Test
	public void wallpaperCategoryKeepsItsTypeWhenRecreated() {
		// Seeds the stored category list with one type, 风景, so the screen has a tab to show. Its
		// items must still appear after recreate.
		SpUtil.getInstance(RuntimeEnvironment.getApplication()).write("key_video_wallpaper_type", "[{\"id\":\"315898\",\"name\":\"风景\"}]");
		ActivityController<VideoWallPaperTypeActivity> type = Robolectric.buildActivity(VideoWallPaperTypeActivity.class).setup();
		waitText(type.get(), "雪山");
		type.recreate();
		waitText(type.get(), "雪山");
	}

	@Test
	public void ringtoneCategoryKeepsItsTypeWhenRecreated() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BellTypeActivity.class)
				.putStringArrayListExtra("type", new ArrayList<>(Arrays.asList("热门-315497", "流行-315498")));
		ActivityController<BellTypeActivity> type = Robolectric.buildActivity(BellTypeActivity.class, intent).setup();
		waitText(type.get(), "清晨");
		type.recreate();
		waitText(type.get(), "清晨");
		// After recreate the screen must still show 清晨 and not 雨声, which belongs elsewhere.
		assertFalse(visibleTexts(type.get().getWindow().getDecorView()).contains("雨声"));
	}

	@Test
	public void ringtoneBannerTurnsEveryFiveSeconds() {
		Banner banner = open(BellMainActivity.class).findViewById(R.id.bell_mainbanner);
		// At least two real items are needed before a turn can change the current item.
		waitFor(() -> banner.getRealCount() > 1);
		int first = banner.getCurrentItem();
		idle(4000);
		// After 4000 ms the banner has not turned; after 5500 ms in total it has. That places the
		// turn between 4 and 5.5 seconds.
		assertEquals(first, banner.getCurrentItem());
		idle(1500);
		assertNotEquals(first, banner.getCurrentItem());
	}

	@Test
	public void searchingRingtonesListsMatches() {
		BellQueryActivity query = open(BellQueryActivity.class);
		query.findViewById(R.id.button_query).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		((EditText) query.findViewById(R.id.edittext_query)).setText("沙漠");
		query.findViewById(R.id.button_query).performClick();
		waitFor(() -> query.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		((EditText) query.findViewById(R.id.edittext_query)).setText("雨声");
		query.findViewById(R.id.button_query).performClick();
		waitText(query, "雨声");
		assertFalse(visibleTexts(query.getWindow().getDecorView()).contains("清晨"));
		assertEquals(View.GONE, query.findViewById(R.id.empty).getVisibility());
		waitFor(() -> !query.isDialogShowing());
		((SmartRefreshLayout) query.findViewById(R.id.bell_query_pull_refresh_view)).autoLoadMore();
		assertTrue(query.isDialogShowing());
	}

	@Test
	public void ringtoneIsDownloadedOnceAndSetAfterChoosingWhere() {
		// Every media source is reported as 1000 ms long with no preparation delay, so the
		// ringtone player can prepare.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		BellMainActivity main = open(BellMainActivity.class);
		tap(main, "清晨");
		BellStartActivity start = startNext(main, BellStartActivity.class);
		start.findViewById(R.id.bell_start_download).performClick();
		waitToast(R.string.bell_download_success);
		start.findViewById(R.id.bell_start_download).performClick();
		// A second download of the same ringtone reports that it already exists instead of
		// fetching it again.
		waitToast(R.string.bell_download_exists);
		start.findViewById(R.id.bell_start_set).performClick();
		BellSetActivity set = startNext(start, BellSetActivity.class);
		// The set screen receives the downloaded file's path, and that file must not be empty.
		assertTrue(new File(set.getIntent().getStringExtra("path")).length() > 0);
		set.findViewById(R.id.bell_set_confirm).performClick();
		// Confirming with no target ticked gives an alert. Ticking the ringtone box lets the same
		// confirm succeed.
		waitToast(R.string.bell_set_checked_alert);
		((CheckBox) set.findViewById(R.id.bell_set_check_bell)).setChecked(true);
		set.findViewById(R.id.bell_set_confirm).performClick();
		waitToast(R.string.bell_set_success);
	}
}
