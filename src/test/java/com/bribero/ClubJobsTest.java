/*
 * Robolectric tests that drive the club screens end to end: each one builds an activity from an
 * intent, clicks and types by view id, and then checks both the texts on screen and the JSON the
 * server returns through api. A set of static helpers at the top, also imported by
 * ClubProfileJobsTest, wraps opening a screen with one extra, finding text, confirming the latest
 * alert dialog and matching the latest toast. Many tests seed data first by calling a post address
 * through api, then log in as user 1001, then open the screen under test. Because api throws only
 * unchecked exceptions, its calls can sit inside the lambdas given to waitFor.
 */
package com.bribero;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bribero.activity.MainActivity;
import com.bribero.activity.NotifyInteractListActivity;
import com.bribero.activity.R;
import com.bribero.config.URLConfig;
import com.bribero.fragment.main.ClubMainFragment;
import com.bribero.plugin.QueryTabAdapter;
import com.bribero.activity.QueryAllActivity;
import com.bribero.util.FileUtils;
import com.bribero.util.JSONUtil;
import com.bribero.util.LoginUtil;
import com.bribero.util.SpUtil;
import com.brilevia.activity.ClubConsumerTopicActivity;
import com.brilevia.activity.ClubMessagePostActivity;
import com.brilevia.activity.ClubMessageViewActivity;
import com.brilevia.activity.ClubMyTopicActivity;
import com.brilevia.activity.ClubTopicAddActivity;
import com.brilevia.activity.ClubTopicMessageListActivity;
import com.brilevia.activity.ClubMessageZoneActivity;
import com.brilevia.activity.ClubReplyItemDialogActivity;
import com.brilevia.activity.ClubReplyViewActivity;
import com.brilevia.activity.ReportDialogActivity;
import com.brilevia.bean.ClubMessageType;
import com.brilevia.bean.ClubReply;
import com.brilevia.bean.ClubTopic;
import com.brilevia.plugin.ClubMainTabAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Collections;

/** Club jobs: feeds, messages, comments, reports, posting, topics, search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ClubJobsTest extends AppTestBase {
	/**
	 * Opens a screen with at most one extra; a null value adds none, which is how screens that
	 * need no extra are opened with a null key.
	 */
	static <T extends Activity> T open(Class<T> type, String key, Object value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// The double cast unboxes the Long, so putExtra stores a primitive long for screens that
		// read ids such as "mid" or "cid"; beans such as ClubMessageType, ClubTopic and ClubReply
		// go through the Serializable overload.
		if (value instanceof Long) intent.putExtra(key, (long) (Long) value);
		else if (value != null) intent.putExtra(key, (Serializable) value);
		// setup takes the activity through create, start and resume, so its first requests are
		// already sent when the test gets it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * A substring match over the visible texts, so "1参与" also matches a longer label that contains
	 * it.
	 */
	static boolean has(View view, String text) {
		return visibleTexts(view).stream().anyMatch(t -> t.contains(text));
	}

	/**
	 * Searches the activity's whole decor view, so any view on the screen can satisfy it.
	 */
	static void see(Activity activity, String text) {
		waitFor(() -> has(activity.getWindow().getDecorView(), text));
	}

	/** Waits until the screen's list shows the text. */
	static void listed(Activity activity, String text) {
		// Narrows the search to the view with id recyclerView, so a match elsewhere on the screen,
		// such as text still in an input box, does not count as listed.
		waitFor(() -> has(activity.findViewById(R.id.recyclerView), text));
	}

	static void click(Activity activity, int id) {
		// performClick runs the listener at once; a missing id gives a NullPointerException rather
		// than a failed assertion.
		activity.findViewById(id).performClick();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Stands for the soft keyboard opening, which shows the input bar. */
	static void keyboard(Activity activity, int bar, int edit) {
		// The bar is made visible by hand and focus is moved to the edit, so the screen behaves as
		// if typing had begun.
		activity.findViewById(bar).setVisibility(View.VISIBLE);
		shadowOf(activity).setCurrentFocus(activity.findViewById(edit));
	}

	static void confirm() {
		// Must follow the click that shows a dialog; with no dialog shown, getLatestAlertDialog is
		// null and this throws.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static void toasted(Activity activity, int id) {
		// Compares against the latest toast only, so an earlier toast with the same text that was
		// followed by another toast does not count; with no toast the text is null and the check
		// is false.
		waitFor(() -> activity.getString(id).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** What the server stand-in answers at this address (URLConfig address plus query). */
	static String api(String address) {
		try {
			// Reads the whole body as UTF-8 on the calling thread.
			return new String(new URL(address).openStream().readAllBytes(), UTF_8);
		} catch (IOException e) {
			// IOException is rethrown unchecked so that api can be used inside the suppliers
			// passed to waitFor.
			throw new UncheckedIOException(e);
		}
	}

	/** The club tab of the main screen (its tabs need the font types IndexActivity saves). */
	private static ClubMainFragment clubTab() {
		// Must be written before MainActivity is built; the value is a one-entry font type list
		// with id 1.
		SpUtil.getInstance(RuntimeEnvironment.getApplication()).write("key_fonttype_list", "[{\"id\":1}]");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.main_menu_layout)).getChildAt(2).performClick();
		idle(500);
		// The cast relies on the club tab being the second fragment the manager holds after the
		// third menu entry is tapped.
		return (ClubMainFragment) main.getSupportFragmentManager().getFragments().get(1);
	}

	@Test
	public void browseRecommendLoadMoreThenFollowFeed() {
		// Twenty filler posts from another user give the recommend feed enough rows for a second
		// page to load.
		for (int i = 0; i < 20; i++) api(URLConfig.URL_CLUB_MESSAGE_POST + "?cid=12108&zone=9&hideState=1&content=filler" + i);
		login();
		ClubMainFragment club = clubTab();
		ClubMainTabAdapter pages = (ClubMainTabAdapter) club.mViewPager.getAdapter();
		// Position 1 is the recommend page; its view is read through the adapter without switching
		// tabs.
		View recommend = pages.getItem(1).getView();
		waitFor(() -> has(recommend, "三极圆体下周上线"));
		RecyclerView rows = recommend.findViewById(R.id.recyclerView);
		int firstPage = rows.getAdapter().getItemCount();
		((SmartRefreshLayout) recommend.findViewById(R.id.refreshLayout)).autoLoadMore();
		// Passes only once the load more has appended rows beyond the first page's count.
		waitFor(() -> rows.getAdapter().getItemCount() > firstPage);
		club.mViewPager.setCurrentItem(0, false);
		View follow = pages.getItem(0).getView();
		waitFor(() -> has(follow, "三极圆体下周上线"));
		// The follow feed shows the followed author's post but not the user's own post, which
		// ClubMyMessageActivity lists for user 1001.
		assertFalse(has(follow, "今天换了三极楷书"));
	}

	@Test
	public void browseZoneByHotThenNew() {
		ClubMessageType zone = new ClubMessageType();
		zone.setId(1);
		zone.setName("字体交流");
		ClubMessageZoneActivity activity = open(ClubMessageZoneActivity.class, "type", zone);
		RecyclerView rows = activity.findViewById(R.id.recyclerView);
		// In the default order the first row is that post, and a post from another zone must not
		// appear.
		waitFor(() -> rows.getChildCount() > 0 && has(rows.getChildAt(0), "今天换了三极楷书"));
		assertFalse(has(rows, "求一款圆润的手写体"));
		// Switching to time order puts a different post on the first row.
		click(activity, R.id.zone_query_time);
		waitFor(() -> rows.getChildCount() > 0 && has(rows.getChildAt(0), "分享一张用墨白宋体的截图"));
	}

	@Test
	public void likeCollectUnfollowAndFollowAgainOnMessage() {
		login();
		ClubMessageViewActivity view = open(ClubMessageViewActivity.class, "mid", 8L);
		see(view, "同款头像");
		TextView share = view.findViewById(R.id.view_share);
		// performClick returns true only when a click listener is set, so the share button must be
		// live, not just shown.
		assertTrue(share.isShown() && "分享".contentEquals(share.getText()) && share.performClick());
		click(view, R.id.view_good_layout);
		click(view, R.id.view_collect_layout);
		click(view, R.id.view_follow);
		// The first tap on follow unfollows and asks for confirmation; the second tap on the same
		// button follows again without a dialog.
		confirm();
		String byId = URLConfig.URL_CLUB_MESSAGE_BY_ID + "?id=8&cid=1001";
		TextView follow = view.findViewById(R.id.view_follow);
		// All three changes must reach the server: the button label, the collect flag and the like
		// flag in the message's JSON for user 1001.
		waitFor(() -> "关注".contentEquals(follow.getText()) && api(byId).contains("\"collect\":true") && api(byId).contains("\"checkGood\":true"));
		assertTrue(api(byId).contains("\"checkGood\":true") && api(byId).contains("\"follow\":false"));
		// The like raises the message's count to 2.
		assertTrue(api(byId).contains("\"good\":2"));
		click(view, R.id.view_follow);
		waitFor(() -> api(byId).contains("\"follow\":true"));
		login("13800000002", "654321");
		// Waits until the stored login is user 1002, the message's author, before the notices
		// screen requests that user's notices.
		waitFor(() -> LoginUtil.getCidForLong(view) == 1002);
		NotifyInteractListActivity notices = open(NotifyInteractListActivity.class, null, null);
		listed(notices, "赞了您的动态");
		listed(notices, "收藏了您的动态");
	}

	@Test
	public void readOwnMessageWithCommentsAndDeleteIt() {
		// Creates a fresh post for user 1001 through the server, so deleting it leaves the seeded
		// messages alone.
		String posted = api(URLConfig.URL_CLUB_MESSAGE_POST + "?cid=1001&zone=3&hideState=1&content=tobedeleted");
		long mid = JSON.parseObject(JSONUtil.getResult(posted).data).getLongValue("id");
		login();
		ClubMessageViewActivity own = open(ClubMessageViewActivity.class, "mid", 1L);
		see(own, "今天换了三极楷书");
		see(own, "谢谢支持");
		// The reading count must be laid out to the right of the time.
		assertTrue(own.findViewById(R.id.view_reading).getLeft() > own.findViewById(R.id.view_time).getRight());
		ClubMessageViewActivity view = open(ClubMessageViewActivity.class, "mid", mid);
		see(view, "tobedeleted");
		click(view, R.id.view_collect_layout);
		// Collecting one's own post gives this toast.
		toasted(view, R.string.main_item_other_collection_post);
		click(view, R.id.view_title_remove_layout);
		confirm();
		// Deleting closes the screen; the server must then no longer return the post's content.
		waitFor(view::isFinishing);
		assertFalse(api(URLConfig.URL_CLUB_MESSAGE_BY_ID + "?id=" + mid).contains("tobedeleted"));
	}

	@Test
	public void commentOnMessage() {
		login();
		ClubMessageViewActivity view = open(ClubMessageViewActivity.class, "mid", 3L);
		see(view, "期待");
		// The expected comment count comes from the server's reply list for message 3, so the
		// label is checked against the data rather than a fixed number.
		String comments = String.valueOf(JSON.parseObject(api(URLConfig.URL_CLUB_REPLY_LIST + "?mid=3")).getJSONObject("data").getJSONArray("list").size());
		waitFor(() -> comments.contentEquals(((TextView) view.findViewById(R.id.view_reply)).getText()));
		click(view, R.id.view_input_reply);
		// An empty submit must be refused with a toast before anything is sent.
		click(view, R.id.view_reply_submit);
		toasted(view, R.string.view_reply_empty);
		type(view, R.id.view_reply_content, "字很漂亮");
		click(view, R.id.view_reply_submit);
		listed(view, "字很漂亮");
		type(view, R.id.view_reply_content, "再来一条");
		click(view, R.id.view_reply_submit);
		// A second reply sent right after the first is refused with the timeout toast.
		toasted(view, R.string.view_reply_timeout);
	}

	@Test
	public void replyInCommentThread() {
		login();
		ClubReplyViewActivity thread = open(ClubReplyViewActivity.class, "rid", 2L);
		see(thread, "谢谢支持");
		click(thread, R.id.reply_chat_content_title);
		// Tapping the title alone does not show the input bar, so keyboard shows it and puts focus
		// on the edit.
		keyboard(thread, R.id.reply_input_layout, R.id.reply_chat_content);
		type(thread, R.id.reply_chat_content, "同意楼上");
		click(thread, R.id.reply_chat_submit);
		listed(thread, "同意楼上");
		// The reply must be stored on the server as well as listed.
		assertTrue(api(URLConfig.URL_CLUB_REPLY_CHAT_LIST + "?rid=2&cid=1001&page=1").contains("同意楼上"));
	}

	@Test
	public void reportCommentOnceFromItsMenu() {
		login();
		ClubReply reply = new ClubReply();
		reply.setId(5);
		reply.setCid(1002);
		reply.setContent("这个字体很耐看");
		// A reply by user 1002 is opened in its item menu as user 1001.
		ClubReplyItemDialogActivity menu = open(ClubReplyItemDialogActivity.class, "reply", reply);
		click(menu, R.id.reply_item_dialog_report);
		// The report screen here is the one the menu started.
		ReportDialogActivity report = startNext(menu, ReportDialogActivity.class);
		click(report, R.id.report_reason3);
		click(report, R.id.report_submit);
		toasted(report, R.string.report_submit_success);
		ClubReplyItemDialogActivity again = open(ClubReplyItemDialogActivity.class, "reply", reply);
		click(again, R.id.reply_item_dialog_report);
		// A second report of the same reply is refused with the resubmit toast.
		toasted(again, R.string.report_resubmit);
	}

	@Test
	public void downloadFontAttachedToMessage() {
		login();
		plainStart();
		ClubMessageViewActivity view = open(ClubMessageViewActivity.class, "mid", 3L);
		RecyclerView fonts = view.findViewById(R.id.view_item_font);
		waitFor(() -> fonts.getChildCount() > 0);
		see(view, "下载要求：评论");
		fonts.getChildAt(0).findViewById(R.id.item_club_font_layout).performClick();
		// Selecting the first attached font shows the day's remaining download count.
		see(view, "今日可下载 3 次");
		click(view, R.id.view_font_download_btn);
		waitFor(() -> view.findViewById(R.id.club_font_download_success).isShown());
		// The downloaded file lands under the import folder with the font's name.
		assertTrue(new File(FileUtils.OUT_SDPATH + "bribero/import/三极圆体.ttf").exists());
		// The server's download count for user 1001 must reach one.
		waitFor(() -> api(URLConfig.URL_CLUB_MESSAGE_FONT_DOWNLOAD_COUNT + "?cid=1001").contains(":1"));
		click(view, R.id.view_font_download_btn);
		// A second tap on download shows a dialog saying the font was already downloaded.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("该字体已下载"));
	}

	@Test
	public void applyPaidPinForOwnMessageOnce() {
		login();
		plainStart();
		ClubMessageViewActivity view = open(ClubMessageViewActivity.class, "mid", 4L);
		see(view, "分享一张用墨白宋体的截图");
		click(view, R.id.view_top_layout);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		confirm();
		// String.valueOf turns a missing toast into "null", so the startsWith check fails instead
		// of throwing.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("申请成功"));
		click(view, R.id.view_top_layout);
		// Waits for the second pin dialog to be showing before confirming it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
		confirm();
		// A second pin request for the same message is refused.
		toasted(view, R.string.club_message_top_resubmit);
	}

	@Test
	public void postMessageIntoTopic() {
		login();
		ClubTopic topic = new ClubTopic();
		topic.setId(2);
		topic.setName("手写练习");
		ClubMessagePostActivity post = open(ClubMessagePostActivity.class, "topic", topic);
		click(post, R.id.post_submit);
		toasted(post, R.string.post_content_empty);
		type(post, R.id.post_content, "今日练字打卡");
		click(post, R.id.post_submit);
		toasted(post, R.string.title_submit_success);
		// The post must show up in topic 2's message list on the server.
		assertTrue(api(URLConfig.URL_CLUB_MESSAGE_TOPIC + "?tid=2&page=1").contains("今日练字打卡"));
		RecyclerView picked = topicSheet(open(ClubMessagePostActivity.class, null, null));
		// The third topic in the sheet is chosen, and its name read, on a post screen opened with
		// no topic.
		picked.getChildAt(2).findViewById(R.id.item_post_topic_add_layout).performClick();
		String name = ((TextView) picked.getChildAt(2).findViewById(R.id.item_post_topic_add_name)).getText().toString();
		View recent = topicSheet(open(ClubMessagePostActivity.class, null, null)).getChildAt(0);
		// On a new post screen the first row is that topic, shown as recent with its history icon.
		assertTrue(has(recent, name) && recent.findViewById(R.id.item_post_topic_history_icon).isShown());
	}

	/** The feed is scrolled to its first ad, which the new post moves down a row. */
	@Test
	public void newPostShowsAtTheTopOfTheRecommendFeedWithItsAds() {
		login();
		plainStart();
		ClubMainFragment club = clubTab();
		View recommend = ((ClubMainTabAdapter) club.mViewPager.getAdapter()).getItem(1).getView();
		waitFor(() -> has(recommend, "三极圆体下周上线"));
		RecyclerView rows = recommend.findViewById(R.id.recyclerView);
		((LinearLayoutManager) rows.getLayoutManager()).scrollToPositionWithOffset(4, 0);
		idle(500);
		ClubMessagePostActivity post = open(ClubMessagePostActivity.class, null, null);
		type(post, R.id.post_content, "新来的帖子");
		click(post, R.id.post_submit);
		toasted(post, R.string.title_submit_success);
		rows.scrollToPosition(0);
		// Scrolled back to the top, the new post shows on the feed that was already open.
		waitFor(() -> has(recommend, "新来的帖子"));
	}

	/** The post screen's topic sheet, opened once its topics have come. */
	private static RecyclerView topicSheet(ClubMessagePostActivity post) {
		click(post, R.id.post_topic_select_layout);
		RecyclerView rows = post.findViewById(R.id.post_topic_add_recyclerView);
		// More than two rows are needed because callers read the row at index 2.
		waitFor(() -> rows.getChildCount() > 2);
		return rows;
	}

	@Test
	public void createTopicOnceByName() {
		login();
		ClubTopicAddActivity add = open(ClubTopicAddActivity.class, null, null);
		// The server allows user 1001 one more topic.
		see(add, "还可以创建1个话题");
		click(add, R.id.topic_add_submit);
		toasted(add, R.string.topic_add_title_alert);
		type(add, R.id.topic_add_title, "毛笔书法");
		type(add, R.id.topic_add_remark, "交流毛笔字");
		click(add, R.id.topic_add_submit);
		waitFor(add::isFinishing);
		// A topic created successfully closes the screen with result code 12.
		assertEquals(12, shadowOf(add).getResultCode());
		assertTrue(api(URLConfig.URL_CLUB_TOPIC_LIST_BY_CID + "?cid=1001&page=1").contains("毛笔书法"));
		ClubTopicAddActivity again = open(ClubTopicAddActivity.class, null, null);
		type(again, R.id.topic_add_title, "毛笔书法");
		type(again, R.id.topic_add_remark, "再来");
		click(again, R.id.topic_add_submit);
		// The same name again is refused as already used.
		toasted(again, R.string.post_topic_operated);
		type(again, R.id.topic_add_title, "硬笔书法");
		click(again, R.id.topic_add_submit);
		// A new name is then refused because the user's topic limit is reached.
		toasted(again, R.string.post_topic_count_error);
	}

	@Test
	public void joinLeaveAndApplyForOwnTopic() {
		login();
		ClubTopicMessageListActivity page = open(ClubTopicMessageListActivity.class, "id", 3L);
		see(page, "晒签名");
		String info = URLConfig.URL_CLUB_TOPIC_INFO + "?id=3&cid=1001";
		click(page, R.id.topic_message_mytopic);
		TextView join = page.findViewById(R.id.topic_message_mytopic);
		// After joining, the button shows the follow-use label and the server reports isJoin true.
		waitFor(() -> join.getText().equals(page.getString(R.string.title_topic_follow_use)));
		assertTrue(api(info).contains("\"isJoin\":true"));
		click(page, R.id.topic_message_mytopic);
		// Leaving needs a confirmation, after which the server reports isJoin false.
		confirm();
		waitFor(() -> api(info).contains("\"isJoin\":false"));
		click(page, R.id.topic_message_recomment);
		click(page, R.id.club_topic_recomment_apply_btn);
		toasted(page, R.string.topic_recomment_submit_success);
	}

	@Test
	public void topicPageTakesPagesAgainAfterSwitchingOrderAtTheEnd() {
		login();
		ClubTopicMessageListActivity page = open(ClubTopicMessageListActivity.class, "id", 1L);
		see(page, "今天换了三极楷书");
		SmartRefreshLayout more = page.findViewById(R.id.refreshLayout);
		more.autoLoadMore();
		// Loads pages until a pull up at the end no longer asks for more.
		waitFor(() -> !pullUpTaken(more));
		click(page, R.id.topic_message_query_time);
		see(page, "今天换了三极楷书");
		// Switching to time order restarts the list, so a pull up at the end asks for pages again.
		assertTrue(pullUpTaken(more));
	}

	/** Whether a pull up at the end of the list asks for the next page. */
	static boolean pullUpTaken(SmartRefreshLayout more) {
		// A press at y 500 followed by a move to y 100 is a 400 pixel upward drag; the second
		// call's result tells whether the layout takes it as a load more.
		more.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
		return more.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100, 0));
	}

	@Test
	public void myTopicButtonOfAMissingTopicDoesNothing() throws InterruptedException {
		login();
		ClubTopicMessageListActivity page = open(ClubTopicMessageListActivity.class, "id", 99L);
		requestsDone();
		idle(100);
		click(page, R.id.topic_message_mytopic);
		// With topic 99 unknown, tapping the join button must not open any dialog.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void listCreatedAndJoinedTopics() throws InterruptedException {
		login();
		ClubMyTopicActivity mine = open(ClubMyTopicActivity.class, "cid", 1001L);
		see(mine, "签名打卡");
		see(mine, "我的话题");
		see(mine, "1参与");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubConsumerTopicActivity.class).putExtra("cid", 1002L);
		ActivityController<ClubConsumerTopicActivity> theirs;
		synchronized (SERVER) {
			// A pull up while the first page is on its way.
			theirs = Robolectric.buildActivity(ClubConsumerTopicActivity.class, intent).setup();
			((SmartRefreshLayout) theirs.get().findViewById(R.id.refreshLayout)).autoLoadMore();
			idle(1000);
		}
		see(theirs.get(), "手写练习");
		see(theirs.get(), "字体推荐");
		requestsDone();
		idle(100);
		// The first page's topic appears once, so the pull up sent during the first load did not
		// add the same page twice.
		assertEquals(1, Collections.frequency(visibleTexts(theirs.get().findViewById(R.id.recyclerView)), "手写练习"));
		// After recreation the other user's topics load again and the logged-in user's own topic
		// is still absent.
		theirs.recreate();
		see(theirs.get(), "手写练习");
		see(theirs.get(), "字体推荐");
		assertFalse(has(theirs.get().getWindow().getDecorView(), "签名打卡"));
	}

	@Test
	public void searchMessagesTopicsAndUsers() {
		QueryAllActivity query = Robolectric.buildActivity(QueryAllActivity.class).setup().get();
		click(query, R.id.button_query);
		// An empty search is refused with a toast.
		waitFor(() -> "请输入搜索内容".equals(ShadowToast.getTextOfLatestToast()));
		type(query, R.id.edittext_query, "手写");
		click(query, R.id.button_query);
		ViewPager tabs = query.findViewById(R.id.profile_pager);
		// Tab 1 holds messages and tab 2 topics for the query.
		tabs.setCurrentItem(1, false);
		see(query, "求一款圆润的手写体");
		tabs.setCurrentItem(2, false);
		see(query, "手写练习");
		type(query, R.id.edittext_query, "青柠");
		click(query, R.id.button_query);
		tabs.setCurrentItem(3, false);
		// After a new query, tab 3 must list the matching user in its own page view.
		waitFor(() -> has(((QueryTabAdapter) tabs.getAdapter()).getItem(3).getView(), "青柠"));
	}

	@Test
	public void browseSignShowAndHandwriting() {
		ClubMainFragment club = clubTab();
		// Tabs 2 and 3 of the club page show sign shows and handwriting; no login is needed.
		club.mViewPager.setCurrentItem(2, false);
		see(club.getActivity(), "练了一下午的签名");
		club.mViewPager.setCurrentItem(3, false);
		see(club.getActivity(), "青柠手写");
	}
}
