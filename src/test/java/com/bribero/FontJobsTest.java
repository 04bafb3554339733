/*
 * Drives the font detail page and the font upload screen through Robolectric, then checks the
 * results in the UI (dialogs, toasts, view state) and on the test server through http(...). Each
 * test logs in and usually grants storage. It then opens a page with open() and taps views,
 * waiting with waitFor for asynchronous work before asserting. The assertions read shared state:
 * files written under FileUtils.SDPATH and OUT_SDPATH, the local font table, and the server's
 * counts, gold balances and lists. ShadowBuild switches the device maker so the download tests
 * reach each maker's install path.
 */
package com.bribero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bribero.activity.ConsumerFontSubmitActivity;
import com.bribero.activity.FontBuyActivity;
import com.bribero.activity.FontViewActivity;
import com.bribero.activity.R;
import com.bribero.activity.gold.GoldTaskCenterActivity;
import com.bribero.bean.Font;
import com.bribero.dao.BaseDAO;
import com.bribero.util.FileUtils;
import com.bribero.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The font page (download and install, buy with gold, comment, like/collect/compare, export) and uploading a font. */
@RunWith(RobolectricTestRunner.class)
public class FontJobsTest extends AppTestBase {

	@Test
	public void downloadingAFreeFontStoresItAndOffersExport() {
		// login() with no arguments is the account the later cid=1001 queries refer to.
		login();
		allowStorage();
		FontViewActivity view = open("2");
		view.findViewById(R.id.newview_download).performClick();
		// Matching the install prompt's message, not just the dialog type, makes the wait pass
		// only for this prompt and not for some other AlertDialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& str(R.string.common_install_alert).equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
		// Font "2" is saved as sjls/sjls.mfs under SDPATH, and the local table must then hold
		// exactly one row with path 'sjls', so a single download inserts one record.
		assertTrue(new File(FileUtils.SDPATH + "bribero/sjls/sjls.mfs").exists());
		assertEquals(1, BaseDAO.getDb(view).findAllByWhere(Font.class, "path = 'sjls'").size());
		// The download count is checked through the random top listing, where this font is
		// expected to show 211 downloads. It is waited for because the count may change after the
		// install prompt appears.
		waitFor(() -> http("client/font/queryFontTopRand").contains("\"downcount\":211,"));
	}

	@Test
	public void downloadingOnSamsungHandsTheFontPackageToTheInstaller() {
		// With the maker set to samsung, the download ends by starting an activity for an Android
		// package. Only the MIME type of the started intent is checked.
		ShadowBuild.setManufacturer("samsung");
		login();
		allowStorage();
		FontViewActivity view = open("1");
		view.findViewById(R.id.newview_download).performClick();
		waitFor(() -> {
			Intent next = shadowOf(view).getNextStartedActivity();
			// getNextStartedActivity removes the intent it returns, so each poll sees the next
			// start. Null means nothing has started yet.
			return next != null && "application/vnd.android.package-archive".equals(next.getType());
		});
	}

	@Test
	public void downloadingOnOppoPutsTheFontPackageInTheThemeFolder() {
		// On OPPO the package is written as an .apk in OUT_SDPATH's download folder, and the
		// dialog shown is recognised by its success title.
		ShadowBuild.setManufacturer("OPPO");
		login();
		allowStorage();
		FontViewActivity view = open("6");
		view.findViewById(R.id.newview_download).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& "字库安装成功".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
		assertTrue(new File(FileUtils.OUT_SDPATH + "bribero/download/qnsx.apk").exists());
	}

	@Test
	public void buyingAPaidFontWithGoldChargesTheBalance() {
		// This account is the one the cid=1002 queries below refer to.
		login("13800000002", "654321");
		allowStorage();
		// The gold purchase switch is written before the page is built, which is why the buy
		// button is expected to be VISIBLE.
		SpUtil.getInstance(RuntimeEnvironment.getApplication()).write("is_open_font_gold_buy_key", true);
		FontViewActivity view = open("4");
		assertEquals(View.VISIBLE, view.findViewById(R.id.newview_buy).getVisibility());
		view.findViewById(R.id.newview_buy).performClick();
		FontBuyActivity buy = startNext(view, FontBuyActivity.class);
		((CheckBox) buy.findViewById(R.id.font_buy_style_gold)).setChecked(true);
		buy.findViewById(R.id.font_buy_submit).performClick();
		// The buy screen finishing marks the end of the purchase round trip.
		waitFor(buy::isFinishing);
		assertTrue(ShadowToast.showedToast(str(R.string.menu_buy_success)));
		// After the purchase the balance must read 300 and the bought list must name font 4.
		assertTrue(http("client/account/goldInfo?cid=1002").contains("\"goldAmount\":300"));
		assertTrue(http("client/font/getListForBuy?cid=1002").contains("三极圆体"));
	}

	@Test
	public void buyingWithTooLittleGoldLeadsToTheGoldTasks() {
		// Registers a fresh account and cuts its numeric id out of the JSON reply. For example, a
		// reply containing "id":1007 gives "1007".
		String id = http("client/consumer/register?phone=13900000007&password=pw7777&nikename=poor7").replaceAll(".*?\"id\":(\\d+).*", "$1");
		login("13900000007", "pw7777");
		SpUtil.getInstance(RuntimeEnvironment.getApplication()).write("is_open_font_gold_buy_key", true);
		FontViewActivity view = open("7");
		view.findViewById(R.id.newview_buy).performClick();
		FontBuyActivity buy = startNext(view, FontBuyActivity.class);
		((CheckBox) buy.findViewById(R.id.font_buy_style_gold)).setChecked(true);
		buy.findViewById(R.id.font_buy_submit).performClick();
		// Paying with too little gold shows a dialog whose positive button leads to the gold task
		// centre.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		startNext(buy, GoldTaskCenterActivity.class);
		// An empty data array shows that nothing was bought.
		assertTrue(http("client/font/getListForBuy?cid=" + id).contains("\"data\":[]"));
	}

	@Test
	public void commentingOnAFontListsItAndThrottlesTheNext() {
		login();
		FontViewActivity view = open("3");
		view.findViewById(R.id.newview_reply_write).performClick();
		((EditText) view.findViewById(R.id.newview_reply_content)).setText("笔画很稳");
		view.findViewById(R.id.newview_reply_submit).performClick();
		waitFor(() -> str(R.string.title_submit_success).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(http("client/club/reply/listByFid?fid=3").contains("笔画很稳"));
		((EditText) view.findViewById(R.id.newview_reply_content)).setText("再来一条");
		view.findViewById(R.id.newview_reply_submit).performClick();
		// The assert runs right after the click with no wait, so the throttle toast must be shown
		// synchronously, before any server reply.
		assertEquals(str(R.string.view_reply_timeout), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uploadingMyOwnTtfFontForReview() throws Exception {
		login();
		allowStorage();
		ConsumerFontSubmitActivity submit = Robolectric.buildActivity(ConsumerFontSubmitActivity.class).setup().get();
		((EditText) submit.findViewById(R.id.font_submit_name)).setText("墨白新体");
		// An .otf file is refused with a toast while the typed name stays. The .ttf pick that
		// follows is accepted.
		pick(submit, "mine.otf");
		assertEquals("您选择的文件类型不正确", ShadowToast.getTextOfLatestToast());
		pick(submit, "mine.ttf");
		submit.findViewById(R.id.photoadd_submit).performClick();
		// Submitting asks for confirmation. Accepting it finishes the screen, and the font then
		// appears in the server's list for cid 1001 with state 1.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(submit.isFinishing());
		assertTrue(http("client/font/getConsumerFontByCidAndState?cid=1001&state=1").contains("墨白新体"));
	}

	@Test
	public void likingCollectingAndComparingAFont() {
		login();
		FontViewActivity view = open("6");
		TextView likes = view.findViewById(R.id.newview_goods_num);
		view.findViewById(R.id.newview_love_layout).performClick();
		// The like count goes from 2 to 3 on the first tap and back to 2 on the second, so a
		// second tap undoes the like.
		waitFor(() -> "3".equals(likes.getText().toString()));
		view.findViewById(R.id.newview_love_layout).performClick();
		waitFor(() -> "2".equals(likes.getText().toString()));
		TextView collected = view.findViewById(R.id.fontview_collect_title);
		// The collected state is visible only as the title's text colour, so the colour is
		// compared to main_item_selected_color.
		int on = view.getColor(R.color.main_item_selected_color);
		view.findViewById(R.id.newview_collect).performClick();
		waitFor(() -> collected.getCurrentTextColor() == on);
		assertTrue(http("client/collect/getList?cid=1001").contains("青柠手写"));
		view.findViewById(R.id.newview_collect).performClick();
		waitFor(() -> collected.getCurrentTextColor() != on);
		assertFalse(http("client/collect/getList?cid=1001").contains("青柠手写"));
		// The first compare tap adds the font (success toast). The second reports that it is
		// already added.
		view.findViewById(R.id.fontview_compare).performClick();
		waitFor(() -> str(R.string.successfully).equals(ShadowToast.getTextOfLatestToast()));
		view.findViewById(R.id.fontview_compare).performClick();
		waitFor(() -> str(R.string.compare_added).equals(ShadowToast.getTextOfLatestToast()));
		synchronized (SERVER) {
			// Tapped before the font's details have arrived.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), FontViewActivity.class).putExtra("fontId", "7");
			Robolectric.buildActivity(FontViewActivity.class, intent).setup().get().findViewById(R.id.fontview_compare).performClick();
		}
		// Even though the tap came before the details arrived, the compare list must end up
		// holding font 7 (青柠童趣).
		waitFor(() -> http("client/font/compare/list?cid=1001").contains("青柠童趣"));
	}

	@Test
	public void exportingAFontUnlocksItWithGoldAndCopiesTheTtf() throws Exception {
		login();
		allowStorage();
		plainStart();
		// The starting balance is kept so the export can be shown to have cost gold.
		long gold = gold();
		FontViewActivity view = open("3");
		View export = view.findViewById(R.id.newview_import_layout);
		export.performClick();
		// With no local .mfs package yet, export reports that the font is not found.
		assertEquals(str(R.string.font_import_notfound), ShadowToast.getTextOfLatestToast());
		File mfs = new File(FileUtils.SDPATH + "bribero/sjxk/sjxk.mfs");
		mfs.getParentFile().mkdirs();
		// Builds the package that export reads: a zip at sjxk/sjxk.mfs with one entry, sjxk.ttf,
		// holding the sample font's bytes.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(mfs))) {
			zip.putNextEntry(new ZipEntry("sjxk.ttf"));
			zip.write(Files.readAllBytes(Paths.get("stubs/server/files/font.ttf")));
		}
		export.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> str(R.string.font_import_success_alert).equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
		// The exported copy is named after the font's display name 三极行楷, not after its path sjxk.
		assertTrue(new File(FileUtils.OUT_SDPATH + "bribero/import/三极行楷.ttf").exists());
		assertTrue(gold() < gold);
	}

	/** Chooses a copy of a font file in the system picker that the screen opens. */
	private static void pick(Activity activity, String name) throws Exception {
		// Every call copies the same sample font and overwrites any earlier copy, so the file
		// name's extension is the only thing that differs between picks.
		File file = new File(FileUtils.SDPATH, name);
		file.getParentFile().mkdirs();
		Files.copy(Paths.get("stubs/server/files/font.ttf"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		activity.findViewById(R.id.font_submit_choice).performClick();
		// Takes the picker request the screen just started and answers it with RESULT_OK and a
		// file Uri, as a real picker would.
		Intent request = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** The user grants storage and all-files access. */

	/** Opens the font page the way FontUtil.toView does and waits for the font to load. */
	private static FontViewActivity open(String fontId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FontViewActivity.class).putExtra("fontId", fontId);
		FontViewActivity view = Robolectric.buildActivity(FontViewActivity.class, intent).setup().get();
		// A non-empty font name shows that the font's details have loaded.
		waitFor(() -> ((TextView) view.findViewById(R.id.newview_fontname)).length() > 0);
		return view;
	}

	private static long gold() {
		// The greedy .* before the group means the last goldAmount in the reply is taken, and -?
		// lets negative balances parse. For example, {"data":{"goldAmount":250}} gives 250.
		return Long.parseLong(http("client/account/goldInfo?cid=1001").replaceAll(".*\"goldAmount\":(-?\\d+).*", "$1"));
	}

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

}
