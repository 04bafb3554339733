/*
 * Drives the app's screens under Robolectric against the stub server started by AppTestBase. It
 * checks push-tap routing, reward-video and gold-video flows, and font installs that write zipped
 * theme packages for set manufacturer values. Tests sign in with login(), enable ad locations with
 * ads() and grant storage with allowStorage() before building activities. They then use waitFor to
 * run the main looper until server answers land. Build.MANUFACTURER and AdManager's static map are
 * process-wide, so reset restores the first and empties the second after each test.
 */
package com.bribero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.TextView;

import com.bribero.activity.FontViewActivity;
import com.bribero.activity.IndexActivity;
import com.bribero.activity.LocalFontActivity;
import com.bribero.activity.LocalInstallListActivity;
import com.bribero.activity.R;
import com.bribero.activity.gold.GoldTaskCenterActivity;
import com.bribero.ad.AdManager;
import com.bribero.bean.LocalInstall;
import com.bribero.dao.BaseDAO;
import com.bribero.util.SpUtil;
import com.brilevia.activity.ClubPrivateMessageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipFile;

/** Push taps, reward videos, maker font installers up to the theme app. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest extends AppTestBase {
	/**
	 * Read once at class load, before any test overrides it, so reset can put the real value back.
	 */
	private static final String MAKER = Build.MANUFACTURER;
	/**
	 * The font file the stub server also serves; tests copy it as a local font and compare its
	 * length with the font entry packed into each theme package.
	 */
	private static final File TTF = new File("stubs/server/files/font.ttf");

	@After
	public void reset() {
		// Setting the static field by reflection changes it for every later test in this JVM, so
		// it is restored here.
		ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", MAKER);
		ReflectionHelpers.<HashMap<?, ?>>getStaticField(AdManager.class, "map").clear();
	}

	/** Enables the given ad locations for this build's channel, as the server's ad settings would. */
	private static void ads(int... ids) {
		// Builds a JSON array of location objects; ids 49 and 50 give
		// [{"id":49,"channel":"hw"},{"id":50,"channel":"hw"}]. The comma test checks length above
		// 1 because before the first entry the builder holds only the opening bracket.
		StringBuilder json = new StringBuilder("[");
		for (int id : ids) json.append(json.length() > 1 ? "," : "").append("{\"id\":").append(id).append(",\"channel\":\"hw\"}");
		// AdManager.init fills its static map from the array, which reset clears again after the
		// test.
		AdManager.init(json + "]");
	}


	private static AlertDialog dialog(Object title) {
		// Polls until the newest dialog carries exactly this title; the title is compared with
		// equals against a String, so callers pass String titles, and an older dialog with another
		// title keeps the loop waiting.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void toast(String text) {
		// Only the latest toast is compared, so this returns at once if that toast already has the
		// text.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String themes(String folder) {
		// Gives a prefix that ends in the start of a file name; callers append a code and ".hwt",
		// so folder X yields <external storage>/X/Themes/mlf.<code>.hwt.
		return Environment.getExternalStorageDirectory() + "/" + folder + "/Themes/mlf.";
	}

	private static void assertThemePackage(String path) throws Exception {
		// Polls for the file first, running the looper, since it need not exist yet when the
		// caller gets here.
		waitFor(() -> new File(path).exists());
		try (ZipFile zip = new ZipFile(path)) {
			assertNotNull(zip.getEntry("description.xml"));
			// The packed font's uncompressed size must equal the source TTF's length, showing the
			// whole font went in.
			assertEquals(TTF.length(), zip.getEntry("fonts/DroidSansChinese.ttf").getSize());
		}
	}

	private static String post(String path, String form) throws Exception {
		// Talks to the stub server directly, past the app, to read its state back.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + SERVER.getPort() + "/" + path).openConnection();
		// setDoOutput makes this a POST whose body is the UTF-8 form; opening the input stream
		// sends it and waits for the reply.
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	@Test
	public void tappingAPrivateMessagePushOpensThatChat() {
		login();
		// Marks privacy consent as given so IndexActivity does not stop at the consent screen.
		SpUtil.getInstance(RuntimeEnvironment.getApplication()).write("key_secret", true);
		// The push payload as extras: a model name plus JSON data holding the chat partner's cid.
		Intent tap = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class)
				.putExtra("model", "PRIVATE_MESSAGE").putExtra("data", "{\"cid\":1002}");
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class, tap).setup().get();
		// startNext skips started intents of other classes until the chat screen is started.
		ClubPrivateMessageActivity chat = startNext(index, ClubPrivateMessageActivity.class);
		// The cid from the JSON data must reach the chat as a long extra.
		assertEquals(1002L, chat.getIntent().getLongExtra("cid", 0));
		waitFor(() -> visibleTexts(chat.getWindow().getDecorView()).contains("你好，字体在哪下载？"));
		// After routing, the stored jump target must be empty, so a later start does not reopen
		// the chat.
		assertNull(SpUtil.getInstance(index).read("key_notify_jump_target"));
	}

	@Test
	public void watchingARewardVideoUnlocksFreeFontDownloads() {
		login();
		// Ad location 49 is the only one enabled for this test's download flow.
		ads(49);
		allowStorage();
		Intent intent = new Intent().putExtra("fontId", "2");
		FontViewActivity view = Robolectric.buildActivity(FontViewActivity.class, intent).setup().get();
		waitFor(() -> visibleTexts(view.getWindow().getDecorView()).contains("三极隶书"));
		view.findViewById(R.id.newview_download).performClick();
		// The first download is done once the stored count reads 2; the next click is then met by
		// the info dialog, whose positive button leads to the reward video.
		waitFor(() -> SpUtil.getInstance(view).readInt("key_download_count") == 2);
		view.findViewById(R.id.newview_download).performClick();
		dialog("信息提示").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast(view.getString(R.string.newview_rewardvod_success_alert));
		// The reward must set the download-allow flag, which reads false when unset.
		assertTrue(SpUtil.getInstance(view).read("key_download_allow", false));
	}

	@Test
	public void watchingAGoldVideoCreditsGold() {
		login();
		// plainStart runs IndexActivity first so the server settings it stores are present for the
		// task center.
		plainStart();
		GoldTaskCenterActivity task = Robolectric.buildActivity(GoldTaskCenterActivity.class).setup().get();
		TextView count = task.findViewById(R.id.task_gold_video_amount);
		TextView gold = task.findViewById(R.id.task_gold_detailed_amount);
		// Waits for the loaded count 0/3 before reading the balance, so before holds the server's
		// value.
		waitFor(() -> "0/3".equals(count.getText().toString()));
		int before = Integer.parseInt(gold.getText().toString());
		count.performClick();
		toast(task.getString(R.string.consumer_video_success_alert));
		// initData reloads from the server; the count must then read 1/3 and the balance rise by
		// 20, so 100 would become 120.
		task.initData();
		waitFor(() -> "1/3".equals(count.getText().toString()));
		assertEquals(before + 20, Integer.parseInt(gold.getText().toString()));
	}

	@Test
	public void installingALocalTtfOnHuaweiSavesAThemePackage() throws Exception {
		// Overrides the manufacturer so the app takes the theme-package path for this maker; reset
		// restores it.
		ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");
		allowStorage();
		// A TTF placed in external storage as the user's own font file.
		File ttf = new File(Environment.getExternalStorageDirectory(), "Fonts/我的字.ttf");
		ttf.getParentFile().mkdirs();
		Files.copy(TTF.toPath(), ttf.toPath());
		LocalFontActivity local = Robolectric.buildActivity(LocalFontActivity.class).setup().get();
		local.findViewById(R.id.photoadd_submit).performClick();
		// Submitting before a file is chosen only toasts and installs nothing.
		assertEquals("您还没有选择字体文件", ShadowToast.getTextOfLatestToast());
		local.findViewById(R.id.font_submit_choice).performClick();
		// The choose button starts a GET_CONTENT picker for a result; receiveResult feeds answers
		// back through it.
		Intent picker = shadowOf(local).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		// An .otf answer is rejected with the wrong-type toast, though no such file exists.
		shadowOf(local).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(ttf.getParent(), "a.otf"))));
		assertEquals("您选择的文件类型不正确", ShadowToast.getTextOfLatestToast());
		shadowOf(local).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(ttf)));
		assertEquals("我的字.ttf", ((TextView) local.findViewById(R.id.font_submit_choice)).getText().toString());
		local.findViewById(R.id.photoadd_submit).performClick();
		dialog("字库安装成功");
		List<LocalInstall> rows = BaseDAO.getDb(local).findAll(LocalInstall.class);
		// The last row is taken as the newest install; its name is the file name without ".ttf".
		assertEquals("我的字", rows.get(rows.size() - 1).getName());
		// The package file name joins the row's code to the maker's folder prefix.
		assertThemePackage(themes("Huawei") + rows.get(rows.size() - 1).getCode() + ".hwt");
	}

	@Test
	public void applyingADownloadedFontOnHonorSavesAThemePackage() throws Exception {
		// Another maker value, whose theme packages go under a folder of their own.
		ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HONOR");
		allowStorage();
		login();
		FontViewActivity view = Robolectric.buildActivity(FontViewActivity.class, new Intent().putExtra("fontId", "3")).setup().get();
		waitFor(() -> visibleTexts(view.getWindow().getDecorView()).contains("三极行楷"));
		view.findViewById(R.id.newview_download).performClick();
		// Confirming the download-complete dialog applies the font, which must end in the
		// install-success dialog.
		dialog("下载完成").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		dialog("字库安装成功");
		// A downloaded font's package uses a fixed code for font 3 rather than a database row
		// code.
		assertThemePackage(themes("Honor") + "sjxk.hwt");
		// Polls the server's install list for user 1001 until the font shows, since the report may
		// land after the dialog; a request error fails the test at once instead of being retried.
		waitFor(() -> {
			try {
				return post("client/font/getListByInstall", "cid=1001").contains("三极行楷");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void deletingALocalInstallRemovesItsThemePackage() throws Exception {
		ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");
		// Seeds an install row and its package file directly, without the install flow.
		LocalInstall row = new LocalInstall();
		row.setCode("c0de");
		row.setName("旧字体");
		// Saved through the app's own DAO so the list screen reads it from the same database.
		BaseDAO.getDb(RuntimeEnvironment.getApplication()).save(row);
		File hwt = new File(themes("Huawei") + "c0de.hwt");
		hwt.getParentFile().mkdirs();
		assertTrue(hwt.createNewFile());
		LocalInstallListActivity list = Robolectric.buildActivity(LocalInstallListActivity.class).setup().get();
		// Runs the looper briefly so the list binds the row before its delete button is looked up.
		idle(100);
		list.findViewById(R.id.item_myfont_delete).performClick();
		dialog(list.getString(R.string.title_info_alert)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming must remove both the package file and the database row with that code.
		assertFalse(hwt.exists());
		assertTrue(BaseDAO.getDb(list).findAllByWhere(LocalInstall.class, "code = 'c0de'").isEmpty());
	}
}
