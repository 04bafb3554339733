/*
 * Robolectric tests of the main tabs and the screens they lead to: home and ranking, font types
 * and search, author pages, image shows, the club tab, signatures, handwriting fonts, the font
 * picker, the "me" tab, the user's lists and the upgrade offer. Opening screens, tapping by text,
 * waiting for text and confirming dialogs come from GoldWallpaperJobsTest, and fragment lookup
 * from AccountFontsJobsTest. start opens an activity with a single extra, page reads the texts of
 * a pager's current page, and swipe moves a pager without animation. Many checks assert that a
 * list shows one server item and not another.
 */
package com.bribero;

import static com.bribero.AccountFontsJobsTest.fragment;
import static com.bribero.GoldWallpaperJobsTest.okDialog;
import static com.bribero.GoldWallpaperJobsTest.open;
import static com.bribero.GoldWallpaperJobsTest.tap;
import static com.bribero.GoldWallpaperJobsTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bribero.activity.CollectActivity;
import com.bribero.activity.ConsumerFontActivity;
import com.bribero.activity.FontViewActivity;
import com.bribero.activity.IndexActivity;
import com.bribero.activity.LoginActivity;
import com.bribero.activity.MainActivity;
import com.bribero.activity.MyFontActivity;
import com.bribero.activity.QueryAllActivity;
import com.bribero.activity.R;
import com.bribero.activity.RankingActivity;
import com.bribero.activity.SignActivity;
import com.bribero.activity.SignExampleActivity;
import com.bribero.activity.SignShowPostActivity;
import com.bribero.activity.author.LynneActivity;
import com.bribero.activity.author.NNActivity;
import com.bribero.activity.handwrite.HandWriteActivity;
import com.bribero.activity.handwrite.HandWriteMainActivity;
import com.bribero.activity.handwrite.HandWritePreviewListActivity;
import com.bribero.activity.imageshow.ImageShowConsumerActivity;
import com.bribero.activity.imageshow.ImageShowViewActivity;
import com.bribero.activity.novel.NovelTypeActivity;
import com.bribero.enums.HandWriteType;
import com.bribero.fragment.sign.SignExampleListFragment;
import com.bribero.util.SpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/** The main tabs: home and discovery, image show, signatures, handwriting, the font picker and the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsJobsTest extends AppTestBase {

	static <T extends Activity> T start(Class<T> type, String key, Serializable value) {
		// putExtra with a Serializable stores the value itself, so a String, Long or Boolean
		// passed here still reads back through getStringExtra, getLongExtra or getBooleanExtra.
		return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value)).setup().get();
	}

	/** The texts of the pager's current page (the tab adapters keep one fragment a position). */
	static List<String> page(Activity a, int pager) {
		ViewPager p = a.findViewById(pager);
		// getItem returns the fragment for the current position; the texts are read from its view.
		return visibleTexts(((Fragment) ((FragmentPagerAdapter) p.getAdapter()).getItem(p.getCurrentItem())).getView());
	}

	/** A swipe to page i: unlike a tap on its tab, it reports the scroll without drawing frames, which Robolectric does not run. */
	static void swipe(Activity a, int pager, int i) {
		((ViewPager) a.findViewById(pager)).setCurrentItem(i, false);
	}

	static List<String> texts(Activity a) {
		// Every visible text in the activity's window.
		return visibleTexts(a.getWindow().getDecorView());
	}

	@Test
	public void homeShowsRecommendedFontsAndTheRankingMenuOpensTheMostDownloaded() {
		MainActivity main = open(MainActivity.class);
		waitText(main, "墨白宋体");
		// A handwriting font that is not among the home recommendations.
		assertFalse(texts(main).contains("青柠手写"));
		tap(main, "排行榜");
		RankingActivity ranking = startNext(main, RankingActivity.class);
		waitText(ranking, "三极楷书");
	}

	@Test
	public void fontTypeTabShowsOnlyThatTypesFonts() throws Exception {
		// The font type list is cached from the server before MainActivity opens, so the type tabs
		// are built from it.
		SpUtil.getInstance(RuntimeEnvironment.getApplication()).write("key_fonttype_list", http("client/fonttype/list"));
		MainActivity main = open(MainActivity.class);
		((ViewGroup) main.findViewById(R.id.main_menu_layout)).getChildAt(3).performClick();
		waitText(main, "手写");
		// Page 3 of the font pager is the type that holds 青柠手写 but not 三极楷书.
		swipe(main, R.id.font_main_pager, 3);
		waitFor(() -> page(main, R.id.font_main_pager).contains("青柠手写"));
		assertFalse(page(main, R.id.font_main_pager).contains("三极楷书"));
	}

	@Test
	public void searchingFontsByNameListsOnlyMatches() {
		QueryAllActivity query = open(QueryAllActivity.class);
		((EditText) query.findViewById(R.id.edittext_query)).setText("青柠");
		query.findViewById(R.id.button_query).performClick();
		// Two names contain 青柠 and both must be listed.
		waitText(query, "青柠童趣");
		assertTrue(texts(query).contains("青柠手写"));
		assertFalse(texts(query).contains("三极楷书"));
	}

	@Test
	public void authorPageShowsOnlyThatAuthorsFonts() {
		LynneActivity lynne = open(LynneActivity.class);
		waitText(lynne, "Lynne手书");
		assertTrue(texts(lynne).contains("Lynne圆体"));
		assertFalse(texts(lynne).contains("NN手书"));
	}

	@Test
	public void authorPageLoadsMoreWithoutRepeatingItsFirstPage() {
		NNActivity nn = open(NNActivity.class);
		waitText(nn, "NN手书");
		List<String> firstPage = texts(nn);
		SmartRefreshLayout more = nn.findViewById(R.id.refreshLayout);
		// Triggers load-more without a gesture.
		more.autoLoadMore();
		// The next page is empty and ends load-more: a pull up at the end is no longer taken.
		waitFor(() -> {
			// Each poll sends a press at y 500 and then a move to y 100, a 400 px upward drag;
			// once interception stops the load-more has finished.
			more.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
			return !more.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100, 0));
		});
		// The later page adds nothing, so the texts match the first page exactly.
		assertEquals(firstPage, texts(nn));
	}

	@Test
	public void praisingAnImageShowCountsOnceAndCancelling() {
		login();
		ImageShowViewActivity view = start(ImageShowViewActivity.class, "screenshotId", "1");
		waitText(view, "新字体换上了");
		TextView num = view.findViewById(R.id.imageshow_view_greatnum);
		// The count before praising, to check a change of exactly one.
		int before = Integer.parseInt(num.getText().toString());
		view.findViewById(R.id.imageshow_view_greatlayout).performClick();
		waitFor(() -> num.getText().toString().equals(String.valueOf(before + 1)));
		view.findViewById(R.id.imageshow_view_greatlayout).performClick();
		// A second tap cancels the praise and restores the count.
		waitFor(() -> num.getText().toString().equals(String.valueOf(before)));
	}

	@Test
	public void imageShowFeedSwitchesToNewestFromTheFloatingMenuAndOpensAPost() {
		MainActivity main = open(MainActivity.class);
		// Page 1 of the main pager is the image show feed, which by default leaves out 桌面截图.
		swipe(main, R.id.main_pager, 1);
		View feed = main.findViewById(R.id.imageshow_type_recyclerview);
		waitFor(() -> visibleTexts(feed).contains("新字体换上了"));
		assertFalse(visibleTexts(feed).contains("桌面截图"));
		main.findViewById(R.id.club_imageshow_tools).performClick();
		tap(main, "最新");
		waitFor(() -> visibleTexts(feed).contains("桌面截图"));
		tap(main, "桌面截图");
		// The newest feed lists 桌面截图, and tapping it opens screenshot 3.
		assertEquals("3", startNext(main, ImageShowViewActivity.class).getIntent().getStringExtra("screenshotId"));
	}

	@Test
	public void deletingMyImageShowAsksThenRemovesIt() throws Exception {
		// Account 1003 owns the image show 旧截图.
		login("13800000003", "111111");
		ImageShowConsumerActivity mine = start(ImageShowConsumerActivity.class, "cid", 1003L);
		waitText(mine, "旧截图");
		tap(mine, "删除");
		okDialog();
		waitFor(() -> !texts(mine).contains("旧截图"));
		// "\"data\":[{" only matches when the list still holds at least one object, so an empty
		// list passes.
		assertFalse(http("client/imageshow/getListGZIP?cid=1003").contains("\"data\":[{"));
	}

	@Test
	public void clubPostButtonFollowsTheTabAndAsksStrangersToLogIn() {
		// Set before the launch screen opens, which then starts MainActivity.
		SpUtil.getInstance(RuntimeEnvironment.getApplication()).write("key_secret", true);
		MainActivity main = startNext(open(IndexActivity.class), MainActivity.class);
		((ViewGroup) main.findViewById(R.id.main_menu_layout)).getChildAt(2).performClick();
		idle(500);
		View post = main.findViewById(R.id.club_main_imageshow_button);
		main.findViewById(R.id.club_main_notify_button).performClick();
		// Signed out, the notify button leads to login instead.
		startNext(main, LoginActivity.class);
		login();
		// After login the same post button opens a different screen for each club page.
		swipe(main, R.id.club_main_pager, 2);
		post.performClick();
		startNext(main, SignShowPostActivity.class);
		swipe(main, R.id.club_main_pager, 3);
		post.performClick();
		startNext(main, HandWriteMainActivity.class);
		swipe(main, R.id.club_main_pager, 1);
		// On page 1 the post button is hidden.
		assertEquals(View.GONE, post.getVisibility());
	}

	@Test
	public void signDesignListsExamplesThatOpenTheirPage() {
		SignActivity sign = open(SignActivity.class);
		// The example list fragment is added later, so the tap waits for it.
		waitFor(() -> fragment(sign.getSupportFragmentManager(), SignExampleListFragment.class) != null);
		tap(fragment(sign.getSupportFragmentManager(), SignExampleListFragment.class).getView(), "商务签名");
		startNext(sign, SignExampleActivity.class);
	}

	@Test
	public void creatingAHandwritingFontNeedsANameThenOpensTheEditor() {
		login();
		HandWriteMainActivity main = open(HandWriteMainActivity.class);
		main.findViewById(R.id.handwrite_create_button).performClick();
		main.findViewById(R.id.hadnwrite_button).performClick();
		// The name form refuses an empty name.
		assertEquals("请填写字体名称", ShadowToast.getTextOfLatestToast());
		((EditText) main.findViewById(R.id.handwrite_name)).setText("墨白楷书");
		main.findViewById(R.id.hadnwrite_button).performClick();
		HandWriteActivity editor = startNext(main, HandWriteActivity.class);
		// The editor is given a newly created font uuid.
		assertFalse(editor.getIntent().getStringExtra("fontUUID").isEmpty());
		// The new font also shows in the list behind the editor.
		waitText(main, "墨白楷书");
	}

	@Test
	public void onlyAGeneratedHandwritingFontOffersItsDownload() {
		login();
		HandWriteMainActivity main = open(HandWriteMainActivity.class);
		waitText(main, "墨白行书");
		// For each font name, whether its row shows the download button.
		for (String[] row : new String[][] {{"墨白行书", "GONE"}, {"墨白手写", "VISIBLE"}}) {
			View v = GoldWallpaperJobsTest.find(main.getWindow().getDecorView(), row[0]);
			while (v.findViewById(R.id.item_handwrite_download) == null) v = (View) v.getParent();
			assertEquals(row[0], row[1].equals("GONE") ? View.GONE : View.VISIBLE, v.findViewById(R.id.item_handwrite_download).getVisibility());
		}
	}

	@Test
	public void writingMovesCharacterByCharacterAndStopsAtTheFirst() {
		HandWriteActivity write = start(HandWriteActivity.class, "fontUUID", "hw1001b");
		write.findViewById(R.id.handwrite_demo_before).performClick();
		// At the first character, the back button only shows this toast.
		assertEquals("已经是第一个字了", ShadowToast.getTextOfLatestToast());
		write.findViewById(R.id.handwrite_demo_next).performClick();
		// The current character index is stored per font, under the key with the font uuid
		// appended.
		assertEquals(1, SpUtil.getInstance(write).readInt("key_handwrite_font_indexhw1001b", 0));
	}

	@Test
	public void submittingAFontWithNothingWrittenIsRefused() {
		login();
		HandWriteActivity write = Robolectric.buildActivity(HandWriteActivity.class, new Intent(RuntimeEnvironment.getApplication(), HandWriteActivity.class)
				.putExtra("fontUUID", "hw1001b").putExtra("type", HandWriteType.FONT_3500.type)).setup().get();
		write.findViewById(R.id.handwrite_preview_layout).performClick();
		HandWritePreviewListActivity preview = startNext(write, HandWritePreviewListActivity.class);
		preview.findViewById(R.id.handwrite_submit_layout).performClick();
		// With nothing written, submitting is refused.
		waitFor(() -> "您还没有书写内容".equals(ShadowToast.getTextOfLatestToast()));
		RecyclerView grid = preview.findViewById(R.id.imageshowlist_gridview);
		// Scrolling first makes the grid create the holder for position 3002.
		grid.scrollToPosition(3002);
		waitFor(() -> grid.findViewHolderForAdapterPosition(3002) != null);
		View cell = grid.findViewHolderForAdapterPosition(3002).itemView;
		cell.performClick();
		HandWriteActivity again = startNext(preview, HandWriteActivity.class);
		// Positions count from 0 and the counter from 1, so cell 3002 shows as 3003 of 3625.
		assertEquals("3003/3625", ((TextView) again.findViewById(R.id.handwrite_demo_current_count)).getText() + "/" + ((TextView) again.findViewById(R.id.handwrite_demo_max_count)).getText());
		// The writing screen opens on the same character the cell shows.
		assertEquals(((TextView) cell.findViewById(R.id.item_handwrite_font)).getText().toString(), ((TextView) again.findViewById(R.id.handwrite_demo_font)).getText().toString());
	}

	@Test
	public void fontPickerListsMyFontsAndOpensOne() {
		login();
		NovelTypeActivity picker = start(NovelTypeActivity.class, "showDefault", false);
		tap(picker, "墨白宋体");
		// Picking 墨白宋体 opens its font page with id "5".
		assertEquals("5", startNext(picker, FontViewActivity.class).getIntent().getStringExtra("fontId"));
		assertFalse(texts(picker).contains("青柠手写"));
	}

	@Test
	public void meTabShowsTheSignedInProfileAndUnreadMessages() throws Exception {
		login();
		// The unread count is read from the server before the tab opens, for comparison with the
		// badge.
		String unread = com.alibaba.fastjson.JSON.parseObject(http("client/privatemessage/unread?cid=1001")).getString("data");
		MainActivity main = open(MainActivity.class);
		((ViewGroup) main.findViewById(R.id.main_menu_layout)).getChildAt(4).performClick();
		waitText(main, "一笔一画");
		assertTrue(texts(main).contains("墨白"));
		waitFor(() -> unread.equals(((TextView) main.findViewById(R.id.usersetting_private_message_unread)).getText().toString()));
	}

	@Test
	public void myFontsSearchFiltersByName() {
		login();
		MyFontActivity mine = open(MyFontActivity.class);
		waitFor(() -> page(mine, R.id.my_font_pager).contains("三极楷书"));
		((EditText) mine.findViewById(R.id.edittext_query)).setText("墨白");
		mine.findViewById(R.id.button_query).performClick();
		// The search keeps matching fonts and drops the rest on the current page.
		waitFor(() -> page(mine, R.id.my_font_pager).contains("墨白宋体") && !page(mine, R.id.my_font_pager).contains("三极楷书"));
		((EditText) mine.findViewById(R.id.edittext_query)).setText("青柠");
		mine.findViewById(R.id.button_query).performClick();
		// The last query is applied to other tabs as well, so page 2 shows the 青柠 matches.
		swipe(mine, R.id.my_font_pager, 2);
		waitFor(() -> page(mine, R.id.my_font_pager).contains("青柠童趣"));
		assertFalse(page(mine, R.id.my_font_pager).contains("三极圆体"));
	}

	@Test
	public void collectionsListTheCollectedWallpapers() {
		login();
		CollectActivity collect = open(CollectActivity.class);
		waitText(collect, "视频壁纸");
		// Page 2 of the collections holds one collected wallpaper but not the other.
		swipe(collect, R.id.my_message_pager, 2);
		waitFor(() -> page(collect, R.id.my_message_pager).contains("雪山"));
		assertFalse(page(collect, R.id.my_message_pager).contains("海边"));
	}

	@Test
	public void submittedFontsFilterByReviewState() {
		login();
		ConsumerFontActivity fonts = open(ConsumerFontActivity.class);
		waitFor(() -> page(fonts, R.id.consumer_font_pager).contains("墨白隶书"));
		// Switching to "审核中" by its indicator label shows only fonts under review.
		tap(fonts.findViewById(R.id.magic_indicator), "审核中");
		waitFor(() -> page(fonts, R.id.consumer_font_pager).contains("墨白草书"));
		assertFalse(page(fonts, R.id.consumer_font_pager).contains("墨白隶书"));
		swipe(fonts, R.id.consumer_font_pager, 0);
		// Coming back to the first tab lists 墨白隶书 once, not once for each load.
		assertEquals(1, Collections.frequency(page(fonts, R.id.consumer_font_pager), "墨白隶书"));
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void scrollingDownAFontPageShowsSimilarFontsThenImagesInIt() {
		FontViewActivity view = start(FontViewActivity.class, "fontId", "1");
		waitText(view, "三极楷书");
		// The user drags the header up by 1200 px; the tabs come after 1000 px (the header is that tall at xxhdpi).
		View page = view.findViewById(R.id.fontview_coordinatorlayout);
		// Each pair is a MotionEvent action and a y position: 0 is down at 1300, 2 is a move to
		// 1250 and then to 50, and 1 is up at 50.
		for (int[] e : new int[][] {{0, 1300}, {2, 1250}, {2, 50}, {1, 50}}) page.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 480, e[1], 0));
		// The pager has no adapter until the tabs appear, so that is checked before reading the
		// page.
		waitFor(() -> ((ViewPager) view.findViewById(R.id.fontview_pager)).getAdapter() != null && page(view, R.id.fontview_pager).contains("墨白宋体"));
		assertFalse(page(view, R.id.fontview_pager).contains("三极行楷"));
		// Page 1 lists images of this font and not images of other fonts.
		swipe(view, R.id.fontview_pager, 1);
		waitFor(() -> page(view, R.id.fontview_pager).contains("楷书截图"));
		assertFalse(page(view, R.id.fontview_pager).contains("手写体真好看"));
	}

	@Test
	public void olderInstallIsOfferedTheNewVersionAndHandsItToTheInstaller() throws Exception {
		allowStorage();
		MainActivity main = open(MainActivity.class);
		((ViewGroup) main.findViewById(R.id.main_menu_layout)).getChildAt(4).performClick();
		idle(500);
		main.findViewById(R.id.usercenter_upgrade).performClick();
		// At the current version the check only shows a toast and no dialog.
		waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		// Lowering the installed versionCode in Robolectric's package info makes the next
		// MainActivity find a newer version.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 198;
		MainActivity old = open(MainActivity.class);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(visibleTexts(offer.getWindow().getDecorView()).contains("新版本号：8.12.0"));
		// Accepting the offer starts an intent with the Android package archive MIME type.
		offer.findViewById(R.id.upgrade_up).performClick();
		waitFor(() -> {
			Intent next = shadowOf(old).getNextStartedActivity();
			return next != null && "application/vnd.android.package-archive".equals(next.getType());
		});
		// The accepted upgrade is counted on the server.
		assertTrue(http("client/setting/getLastVersion").contains("\"upgradeNum\":1"));
	}
}
