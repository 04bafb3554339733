/*
 * Robolectric tests for the club's profile side, using the static helpers of ClubJobsTest to open
 * screens, click, type and match texts and toasts. Most tests log in as user 1001, open one screen
 * with an id or bean extra, act on it and then check either the visible texts or the server's JSON
 * fetched through api. Several tests seed data first through api calls (posts, likes, replies) so
 * they do not change the shared sample messages. Two tests recreate a screen through its
 * ActivityController to check that its data loads again.
 */
package com.bribero;

import static com.bribero.ClubJobsTest.api;
import static com.bribero.ClubJobsTest.click;
import static com.bribero.ClubJobsTest.confirm;
import static com.bribero.ClubJobsTest.has;
import static com.bribero.ClubJobsTest.listed;
import static com.bribero.ClubJobsTest.open;
import static com.bribero.ClubJobsTest.see;
import static com.bribero.ClubJobsTest.toasted;
import static com.bribero.ClubJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bribero.activity.CollectActivity;
import com.bribero.activity.MyPraiseActivity;
import com.bribero.activity.R;
import com.bribero.bean.ClubMessageBg;
import com.bribero.config.URLConfig;
import com.bribero.util.Content;
import com.bribero.util.JSONUtil;
import com.brilevia.activity.ClubCommonImageShowActivity;
import com.brilevia.activity.ClubFansActivity;
import com.brilevia.activity.ClubFollowActivity;
import com.brilevia.activity.ClubFontAuthorApplyDialogActivity;
import com.brilevia.activity.ClubMessageBgBuyActivity;
import com.brilevia.activity.ClubMessagePraiseActivity;
import com.brilevia.activity.ClubMyMessageActivity;
import com.brilevia.activity.ClubMyReplyActivity;
import com.brilevia.activity.ClubPrivateMessageActivity;
import com.brilevia.activity.ClubPrivateMessageMainActivity;
import com.brilevia.activity.ClubProfileActivity;
import com.brilevia.activity.ClubReplyImageShowActivity;
import com.brilevia.activity.ClubReplyPraiseActivity;
import com.brilevia.bean.ClubReply;
import com.brilevia.fragment.ProfileReplyListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.IntStream;

/** Club jobs: profiles, follows, private messages, my lists, backgrounds, author apply, images. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ClubProfileJobsTest extends AppTestBase {
	@Test
	public void viewProfileAndBlacklistUser() {
		login();
		ClubProfileActivity profile = open(ClubProfileActivity.class, "cid", 104049L);
		see(profile, "三极圆体下周上线");
		click(profile, R.id.profile_select);
		click(profile, R.id.profile_select_blacklist_layout);
		// Blacklisting needs the select menu, its blacklist entry and a confirmation; the server
		// then reports the user as blacklisted for 1001.
		confirm();
		waitFor(() -> api(URLConfig.URL_CONSUMER_BY_ID + "?cid=1001&id=104049").contains("\"blacklist\":1"));
		ClubProfileActivity own = open(ClubProfileActivity.class, "cid", 1001L);
		see(own, "今天换了三极楷书");
		// On the user's own profile the private message button is hidden.
		assertFalse(own.findViewById(R.id.profile_privatemessage).isShown());
	}

	@Test
	public void listFansAndFollowing() {
		login();
		see(open(ClubFansActivity.class, "cid", 1001L), "青柠");
		ClubFollowActivity follow = open(ClubFollowActivity.class, "cid", 1001L);
		see(follow, "三极");
		RecyclerView rows = follow.findViewById(R.id.recyclerView);
		type(follow, R.id.club_follow_query, "三");
		// Typing in the query box filters the following list down to the one match.
		waitFor(() -> rows.getAdapter().getItemCount() == 1);
		type(follow, R.id.club_follow_query, "");
		waitFor(() -> rows.getChildCount() == 2);
		// Clearing the query restores both rows; the pause checks that the count stays at two
		// afterwards.
		idle(500);
		assertEquals(2, rows.getAdapter().getItemCount());
		// Row texts in order: name, then bio if any, then the follow state.
		assertEquals(List.of("青柠", "已关注", "三极", "字体设计", "已关注"), visibleTexts(rows));
	}

	@Test
	public void deleteConversationFromInbox() {
		login();
		ClubPrivateMessageMainActivity inbox = open(ClubPrivateMessageMainActivity.class, null, null);
		see(inbox, "三极圆体下周上线");
		RecyclerView rows = inbox.findViewById(R.id.recyclerView);
		long now = SystemClock.uptimeMillis();
		rows.getChildAt(1).findViewById(R.id.private_message_list_layout)
				.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		idle(1000);
		click(inbox, R.id.tools_remove);
		// The negative button cancels the delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		long end = System.currentTimeMillis() + 1500;
		// Gives 1.5 seconds of real time for a removal to show before checking the row is still
		// there with its unread mark.
		waitFor(() -> System.currentTimeMillis() > end);
		assertTrue(rows.getChildAt(1).findViewById(R.id.private_message_list_unread).isShown());
		click(inbox, R.id.tools_remove);
		confirm();
		// Confirmed, the conversation leaves the server's list.
		waitFor(() -> !api(URLConfig.URL_CLUB_PRIVATE_MESSAGE_LIST + "?cid=1001&page=1").contains("三极圆体下周上线"));
	}

	@Test
	public void chatWithUser() {
		login();
		ClubPrivateMessageActivity chat;
		// The lock on SERVER is held while the chat opens and a message is sent.
		synchronized (SERVER) {
			// Sent before the other user's profile has arrived.
			chat = open(ClubPrivateMessageActivity.class, "cid", 1002L);
			type(chat, R.id.private_message_content, "先到一步");
			click(chat, R.id.private_message_submit);
		}
		listed(chat, "先到一步");
		see(chat, "在字体页点下载就行");
		click(chat, R.id.private_message_submit);
		toasted(chat, R.string.private_message_content_empty);
		type(chat, R.id.private_message_content, "周末见");
		click(chat, R.id.private_message_submit);
		listed(chat, "周末见");
		// The message is stored on the server in user 1002's thread with 1001.
		assertTrue(api(URLConfig.URL_CLUB_PRIVATE_MESSAGE_DETAILED + "?cid=1002&fid=1001&id=0").contains("周末见"));
		ClubPrivateMessageMainActivity inbox = open(ClubPrivateMessageMainActivity.class, null, null);
		see(inbox, "周末见");
		RecyclerView rows = inbox.findViewById(R.id.recyclerView);
		// Finds the inbox row by its text, since its position is not fixed.
		View row = IntStream.range(0, rows.getChildCount()).mapToObj(rows::getChildAt).filter(r -> has(r, "周末见")).findFirst().get();
		// A thread whose last message the user sent has no unread mark.
		assertEquals(View.GONE, row.findViewById(R.id.private_message_list_unread).getVisibility());
		long now = SystemClock.uptimeMillis();
		row.findViewById(R.id.private_message_list_layout).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		idle(1000);
		assertEquals(inbox.getString(R.string.private_message_list_tools_top), ((TextView) inbox.findViewById(R.id.tools_top)).getText().toString());
		// The tools show the pin and mute labels, since the thread is neither pinned nor muted.
		assertEquals(inbox.getString(R.string.private_message_list_tools_unnotify), ((TextView) inbox.findViewById(R.id.tools_notify)).getText().toString());
	}

	@Test
	public void hideOwnMessage() {
		// A fresh post keeps the hide from touching the shared sample messages.
		String posted = api(URLConfig.URL_CLUB_MESSAGE_POST + "?cid=1001&zone=3&hideState=1&content=tobehidden");
		long mid = JSON.parseObject(JSONUtil.getResult(posted).data).getLongValue("id");
		login();
		ClubMyMessageActivity mine = open(ClubMyMessageActivity.class, "cid", 1001L);
		see(mine, "tobehidden");
		RecyclerView rows = mine.findViewById(R.id.recyclerView);
		rows.getChildAt(0).findViewById(R.id.main_item_good_hidestate).performClick();
		// The hide toggle on the newest row sets the post's hideState to 2 on the server.
		waitFor(() -> api(URLConfig.URL_CLUB_MESSAGE_BY_ID + "?id=" + mid).contains("\"hideState\":2"));
	}

	@Test
	public void buyMessageBackgroundOnce() {
		login();
		ClubMessageBg bg = new ClubMessageBg();
		bg.setId(3);
		bg.setUrl(Content.BASE_URL + "files/img.png");
		ClubMessageBgBuyActivity buy = open(ClubMessageBgBuyActivity.class, "messageBg", bg);
		click(buy, R.id.pop_message_bg_buy);
		// Buying background 3 gives a success toast and adds it to the user's bought list.
		toasted(buy, R.string.menu_lock_success);
		assertTrue(api(URLConfig.URL_MESSAGE_BG_BUY_LIST + "?cid=1001").contains("\"id\":3"));
		ClubMessageBgBuyActivity again = open(ClubMessageBgBuyActivity.class, "messageBg", bg);
		click(again, R.id.pop_message_bg_buy);
		// A second purchase of the same background is refused.
		toasted(again, R.string.clubmessage_bg_re_buy);
	}

	@Test
	public void listMyComments() {
		login();
		ClubMyReplyActivity mine = open(ClubMyReplyActivity.class, "cid", 1001L);
		see(mine, "期待");
		RecyclerView rows = mine.findViewById(R.id.recyclerView);
		// The row is looked up again on each call because the list may rebind its children after
		// the update.
		Supplier<View> row = () -> IntStream.range(0, rows.getChildCount()).mapToObj(rows::getChildAt)
				.filter(v -> visibleTexts(v).contains("期待")).findFirst().get();
		String title = ((TextView) row.get().findViewById(R.id.view_item_message_content)).getText().toString();
		String likes = ((TextView) row.get().findViewById(R.id.view_reply_good_num)).getText().toString();
		click(open(ClubReplyImageShowActivity.class, "reply",
				JSON.parseObject(JSONUtil.getResult(api(URLConfig.URL_CLUB_REPLY_BY_ID + "?id=4")).data, ClubReply.class)), R.id.club_image_good_layout);
		// The like count in the list must change while the row's title stays the same.
		waitFor(() -> !likes.contentEquals(((TextView) row.get().findViewById(R.id.view_reply_good_num)).getText()));
		assertEquals(title, ((TextView) row.get().findViewById(R.id.view_item_message_content)).getText().toString());
	}

	/** Opens the user's screen, sees the text, recreates the screen and sees the text again. */
	private static Activity seenAgainWhenRecreated(Class<? extends Activity> type, long cid, String text) {
		// Each screen is opened with the user's cid as its only extra.
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(type,
				new Intent(RuntimeEnvironment.getApplication(), type).putExtra("cid", cid)).setup();
		see(screen.get(), text);
		screen.recreate();
		see(screen.get(), text);
		return screen.get();
	}

	@Test
	public void myCommentsStillLoadWhenTheScreenIsRecreated() {
		login();
		seenAgainWhenRecreated(ClubMyReplyActivity.class, 1001L, "期待");
	}

	@Test
	public void profileAndMyMessagesStillLoadWhenTheScreenIsRecreated() {
		login();
		seenAgainWhenRecreated(ClubProfileActivity.class, 104049L, "三极圆体下周上线");
		Activity mine = seenAgainWhenRecreated(ClubMyMessageActivity.class, 1001L, "今天换了三极楷书");
		// My messages lists only user 1001's posts.
		assertFalse(has(mine.getWindow().getDecorView(), "求一款圆润的手写体"));
	}

	@Test
	public void listLikedAndCollectedMessages() {
		for (String text : new String[]{"monday", "tuesday"}) {
			String posted = api(URLConfig.URL_CLUB_MESSAGE_POST + "?cid=1003&zone=3&hideState=1&content=" + text);
			// Two posts by user 1003 are liked by user 1001 through the server before the likes
			// screen opens.
			api(URLConfig.URL_CLUB_MESSAGE_PRAISE_ADD + "?cid=1001&mid=" + JSON.parseObject(JSONUtil.getResult(posted).data).getLongValue("id"));
		}
		login();
		MyPraiseActivity praise = Robolectric.buildActivity(MyPraiseActivity.class).setup().get();
		see(praise, "求一款圆润的手写体");
		// Following the author from the older of two liked posts shows on both.
		RecyclerView rows = praise.findViewById(R.id.recyclerView);
		// Finds the follow button on the row that shows the given text.
		Function<String, TextView> follow = text -> IntStream.range(0, rows.getChildCount()).mapToObj(rows::getChildAt)
				.filter(r -> has(r, text)).findFirst().get().findViewById(R.id.main_item_message_follow);
		follow.apply("monday").performClick();
		// Following the author from one row must update the other row of the same author.
		waitFor(() -> "已关注".equals(follow.apply("tuesday").getText().toString()));
		// The collect screen lists the collected sample message.
		see(Robolectric.buildActivity(CollectActivity.class).setup().get(), "三极圆体下周上线");
	}

	@Test
	public void seeWhoLikedMessageAndComment() {
		login();
		see(open(ClubMessagePraiseActivity.class, "mid", 1L), "青柠");
		see(open(ClubReplyPraiseActivity.class, "rid", 1L), "三极");
	}

	@Test
	public void applyToBecomeFontAuthor() {
		login();
		ClubFontAuthorApplyDialogActivity apply = open(ClubFontAuthorApplyDialogActivity.class, null, null);
		click(apply, R.id.club_font_author_apply_btn);
		// The address is checked first, then the secret checkbox, each with its own toast.
		toasted(apply, R.string.font_author_address_empty);
		type(apply, R.id.club_font_author_address, "mobai@example.com");
		click(apply, R.id.club_font_author_apply_btn);
		toasted(apply, R.string.font_author_secret_unchecked);
		((CheckBox) apply.findViewById(R.id.club_font_author_apply_check)).setChecked(true);
		click(apply, R.id.club_font_author_apply_btn);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		confirm();
		// Confirming the apply dialog ends the screen with result code 13, and the server keeps
		// the address.
		assertEquals(13, shadowOf(apply).getResultCode());
		assertTrue(api(URLConfig.URL_CLUB_FONT_AUTHOR_APPLY_NEWINFO + "?cid=1001").contains("mobai@example.com"));
	}

	@Test
	public void setImageAsAvatar() {
		login();
		// Storage permissions are granted before the image screen opens.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClubCommonImageShowActivity.class)
				.putExtra("image", Content.BASE_URL + "files/img.png").putExtra("settingType", 1);
		ClubCommonImageShowActivity show = Robolectric.buildActivity(ClubCommonImageShowActivity.class, intent).setup().get();
		click(show, R.id.image_show_setting);
		idle(500);
		click(show, R.id.image_show_setting_headicon);
		confirm();
		toasted(show, R.string.headicon_reset_success);
		// The user's avatar on the server now points under upload/.
		assertTrue(api(URLConfig.URL_CONSUMER_BY_ID + "?id=1001").contains("upload/"));
	}

	@Test
	public void likeReplyBelowPlaceholderUpdatesProfileReplies() {
		// Twelve more replies by user 1003 on message 3 push the profile's reply list past twelve
		// entries.
		for (int i = 0; i < 12; i++) api(URLConfig.URL_CLUB_REPLY_SAVE + "?cid=1003&mid=3&content=more" + i);
		login();
		ClubProfileActivity profile = open(ClubProfileActivity.class, "cid", 1003L);
		// Reads the reply fragment's list field through reflection, since the test checks the
		// entries the fragment holds.
		Supplier<List<ClubReply>> rows = () -> ReflectionHelpers.getField(profile.getSupportFragmentManager().getFragments()
				.stream().filter(ProfileReplyListFragment.class::isInstance).findFirst().get(), "list");
		waitFor(() -> rows.get().size() > 12);
		ClubReply oldest = rows.get().get(12);
		// A null entry in the list marks a placeholder row; entry 12, read below it, is an older
		// reply not yet liked.
		assertTrue(rows.get().indexOf(null) < 12 && !oldest.isCheckGood());
		ClubReplyImageShowActivity show = open(ClubReplyImageShowActivity.class, "reply",
				JSON.parseObject(JSONUtil.getResult(api(URLConfig.URL_CLUB_REPLY_BY_ID + "?id=" + oldest.getId())).data, ClubReply.class));
		click(show, R.id.club_image_good_layout);
		// The wait holds the same ClubReply object read before, so it passes only if the like is
		// written into that entry in place, with a count of one.
		waitFor(() -> oldest.isCheckGood() && oldest.getGood() == 1);
	}
}
