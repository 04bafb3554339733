/*
 * Robolectric tests of the photo editor opened on a copied image (its AI style, flourish and text
 * panels), of the colour picker screen, and of the handwriting brush editor. editor builds the
 * intent the head icon screens send, panel picks a fragment of one type from the activity's
 * fragment manager, and tapRow waits for a list's server rows, lays the list out and clicks a view
 * in one row. Screens the editor starts for a result are driven by hand: the test runs the started
 * activity or makes up its result, then passes that result back with receiveResult. tapText clicks
 * views by their shown text and dialog waits for the newest AlertDialog.
 */
package com.bribero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bribero.activity.FontViewActivity;
import com.bribero.activity.R;
import com.bribero.bean.Font;
import com.bribero.dao.BaseDAO;
import com.bribero.util.FileUtils;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.EditWriteActivity;
import com.xinlan.imageeditlibrary.editimage.activity.ColorSelectorActivity;
import com.xinlan.imageeditlibrary.editimage.fragment.FlourishFragment;
import com.xinlan.imageeditlibrary.editimage.fragment.TextStickerFragment;
import com.xinlan.imageeditlibrary.editimage.view.BrushStickerView;
import com.xinlan.imageeditlibrary.editimage.view.FlourishStickerView;
import com.xinlan.imageeditlibrary.editimage.view.StickerItem;
import com.xinlan.imageeditlibrary.editimage.view.TextStickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The head icon editor's panels, the colour picker and the handwriting brushes. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditJobsTest extends AppTestBase {

	/** The editor as the head icon screens open it, on a picked photo. */
	private static EditImageActivity editor(int from) throws Exception {
		// Files.copy with no options fails if photo.png already exists, so editor can be called
		// only once per test.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		Files.copy(Paths.get("stubs/server/files/img.png"), photo.toPath());
		// "from" selects how the editor opens; the tests here use 2 and 0. The edited image goes
		// to SDPATH/bribero/temp/out.png.
		Intent intent = new Intent().putExtra("file_path", photo.getPath()).putExtra("from", from)
				.putExtra("extra_output", FileUtils.SDPATH + "bribero/temp/out.png");
		return Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
	}

	private static void tapText(View root, String text) {
		// Clicks every TextView in the tree whose text matches, depth first, not only the first
		// one found.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) tapText(((ViewGroup) root).getChildAt(i), text);
		}
	}

	private static <T extends Fragment> T panel(FragmentActivity activity, Class<T> type, int index) {
		// index counts only fragments of the given type, in the fragment manager's order; too high
		// an index throws.
		return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).toArray()[index]);
	}

	/** Taps the view with the id in the list's row once the server rows are in. */
	private static void tapRow(RecyclerView list, int count, int position, int id) {
		// Waits for the exact row count, so the rows shown are the ones the server sent.
		waitFor(() -> list.getAdapter().getItemCount() == count);
		// Measuring and laying out at 1080 by 1920 makes the RecyclerView create its view holders,
		// since Robolectric draws no frames that would do it.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		idle(100);
		// Throws a NullPointerException if the row at position has no view holder after layout.
		list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
	}

	private static AlertDialog dialog() {
		// Waits because a dialog may only appear after a server reply.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aiStyleRemakesThePhoto() throws Exception {
		EditImageActivity edit = editor(2);
		// With from 2 the editor opens on the AI style panel.
		View panel = edit.mDesignFragment.getView();
		Bitmap photo = edit.getMainBit();
		// One pixel sampled before the remake, to compare with the remade image.
		int before = photo.getPixel(4, 4);
		panel.findViewById(R.id.aiimagedemo_create).performClick();
		// Creating without picking a style only shows this toast.
		assertEquals(edit.getString(R.string.aiimagecreate_style_empty_alert), ShadowToast.getTextOfLatestToast());
		// Picks the first of the server's two styles.
		tapRow(panel.findViewById(R.id.aiimagedemo_recycleview), 2, 0, R.id.item_aiimagedemo_image);
		panel.findViewById(R.id.aiimagedemo_create).performClick();
		// The remake installs a new Bitmap object, so the reference comparison sees the change.
		waitFor(() -> edit.getMainBit() != photo);
		// After the remake the editor is back in mode 0.
		assertEquals(0, edit.mode);
		assertNotEquals(before, edit.getMainBit().getPixel(4, 4));
	}

	@Test
	public void flourishPresetStylesTheTypedText() throws Exception {
		Font font = new Font();
		font.setName("三极楷书");
		font.setPath("sjks");
		// ext4 "1" marks this font as the one the flourish preset uses, and path "sjks" is where
		// its files are stored.
		font.setExt4("1");
		BaseDAO.getDb(RuntimeEnvironment.getApplication()).save(font);
		// The downloaded font as the app keeps it: <path>/<path>.mfs holding <path>.ttf.
		File mfs = new File(FileUtils.SDPATH + "bribero/sjks/sjks.mfs");
		mfs.getParentFile().mkdirs();
		// The .mfs file is a zip with a single entry named after the path, holding the server's
		// sample ttf bytes.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(mfs))) {
			zip.putNextEntry(new ZipEntry("sjks.ttf"));
			zip.write(Files.readAllBytes(Paths.get("stubs/server/files/font.ttf")));
		}
		EditImageActivity edit = editor(0);
		tapText(edit.getWindow().getDecorView(), "花字");
		FlourishFragment panel = panel(edit, FlourishFragment.class, 0);
		FlourishStickerView sticker = panel.flourishStickerView;
		EditText input = panel.getView().findViewById(R.id.flourish_input);
		// Text that is only spaces leaves the sticker showing the default text.
		input.setText("  ");
		assertEquals(edit.getString(R.string.font_default), sticker.mText);
		input.setText("墨白");
		// Picks the second of the three presets, whose flourish id is 4.
		tapRow(panel.getView().findViewById(R.id.flourish_recycleview), 3, 1, R.id.item_flourish_layout);
		assertEquals(4L, sticker.flourish.getId());
		// The preset's font is found, so no missing-font dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		tapText(edit.getWindow().getDecorView(), "完成");
		// Tapping "完成" commits the sticker to the editor's history with the typed text.
		assertTrue(edit.history.contains(sticker));
		assertEquals("墨白", sticker.mText);
	}

	@Test
	public void flourishPresetWithoutItsFontOffersTheFont() throws Exception {
		// Removes every local font marked with ext4 '1', so the preset's font is missing.
		BaseDAO.getDb(RuntimeEnvironment.getApplication()).deleteByWhere(Font.class, "ext4 = '1'");
		EditImageActivity edit = editor(0);
		tapText(edit.getWindow().getDecorView(), "花字");
		tapRow(panel(edit, FlourishFragment.class, 0).getView().findViewById(R.id.flourish_recycleview), 3, 1, R.id.item_flourish_layout);
		assertEquals(edit.getString(R.string.flourish_font_nofound), shadowOf(dialog()).getMessage().toString());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The font page is started for a result, so the intent comes from the for-result queue.
		Intent next = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(FontViewActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isNovel", false));
		// The offered font page opens in novel mode on font "1".
		assertEquals("1", next.getStringExtra("fontId"));
	}

	@Test
	public void customTextTakesThePickedColour() throws Exception {
		EditImageActivity edit = editor(0);
		tapText(edit.getWindow().getDecorView(), "文字");
		TextStickerFragment panel = panel(edit, TextStickerFragment.class, 0);
		TextStickerView sticker = panel.mTextStickerView;
		((EditText) panel.getView().findViewById(R.id.flourish_text_input)).setText("签名");
		// Typed text reaches the sticker at once, without a confirm step.
		assertEquals("签名", sticker.mText);
		panel.getView().findViewById(R.id.flourish_text_color).performClick();
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		// Runs the picker on the exact intent the panel sent.
		ColorSelectorActivity picker = Robolectric.buildActivity(ColorSelectorActivity.class, pick).setup().get();
		((ColorPicker) picker.findViewById(R.id.picker)).setColor(Color.GREEN);
		picker.findViewById(R.id.color_selector_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Passing back the original intent makes the editor match the result to its own request.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// The picked green becomes the sticker's paint colour.
		assertEquals(Color.GREEN, sticker.mPaint.getColor());
		panel.getView().findViewById(R.id.flourish_text_shader_start_color).performClick();
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("color", Color.RED));
		// A gradient colour picked while the gradient is off only shows this hint.
		assertEquals("开启文字渐变后显现效果", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void colourPickerReturnsTheShownColourAndCloseReturnsNone() {
		Intent start = new Intent().putExtra("color", Color.BLUE);
		ColorSelectorActivity ok = Robolectric.buildActivity(ColorSelectorActivity.class, start).setup().get();
		ok.findViewById(R.id.color_selector_btn).performClick();
		// Confirming returns the colour the picker was started with, unchanged.
		assertEquals(Color.BLUE, shadowOf(ok).getResultIntent().getIntExtra("color", 0));
		ColorSelectorActivity close = Robolectric.buildActivity(ColorSelectorActivity.class, start).setup().get();
		close.findViewById(R.id.color_close_btn).performClick();
		assertTrue(close.isFinishing());
		// Closing finishes the picker with no result intent.
		assertNull(shadowOf(close).getResultIntent());
	}

	@Test
	public void brushTabsKeepTheirTypeAndTakeTheColorWhenRecreated() {
		ActivityController<EditWriteActivity> controller = Robolectric.buildActivity(EditWriteActivity.class).setup();
		// recreate rebuilds the activity the way a configuration change does, so get() below
		// returns the new instance.
		controller.recreate();
		EditWriteActivity write = controller.get();
		// Index 1 among all the fragments is the brush strokes panel; index 0 is the saved brushes
		// panel.
		View strokes = panel(write, Fragment.class, 1).getView();
		// Tapping the first of the five brushes lays one stroke on the canvas.
		tapRow(strokes.findViewById(R.id.stickers_paster_recicleview), 5, 0, R.id.item_brushsticker_image);
		GoldWallpaperJobsTest.tap(write, "颜色");
		// The colour screen is started without a result request, so its intent comes from the
		// plain start queue.
		shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("color", Color.RED));
		int tinted = 0;
		// Children from index 2 on are the brush layers; each item's private paint carries a
		// colour filter once it has been tinted.
		for (int i = 2; i < write.work_space.getChildCount(); i++) {
			for (StickerItem item : ((BrushStickerView) write.work_space.getChildAt(i)).bank) {
				if (((Paint) ReflectionHelpers.getField(item, "paint")).getColorFilter() != null) tinted++;
			}
		}
		// Only the one stroke laid is tinted, so no stray brush items exist after the recreate.
		assertEquals(1, tinted);
	}

	@Test
	public void brushStrokeIsLaidOnTheCanvasAndSavedBrushDeleted() throws Exception {
		// A saved brush image under SDPATH/bribero/brush, which becomes the one row in the saved
		// panel.
		File mine = new File(FileUtils.SDPATH + "bribero/brush/mine.png");
		mine.getParentFile().mkdirs();
		Files.copy(Paths.get("stubs/server/files/img.png"), mine.toPath());
		EditWriteActivity write = Robolectric.buildActivity(EditWriteActivity.class).setup().get();
		View strokes = panel(write, Fragment.class, 1).getView();
		tapRow(strokes.findViewById(R.id.stickers_paster_recicleview), 5, 0, R.id.item_brushsticker_image);
		int laid = 0;
		// Adds up the items of every brush layer; one tap lays exactly one.
		for (int i = 2; i < write.work_space.getChildCount(); i++) laid += ((BrushStickerView) write.work_space.getChildAt(i)).bank.size();
		assertEquals(1, laid);
		View saved = panel(write, Fragment.class, 0).getView();
		tapRow(saved.findViewById(R.id.stickers_paster_recicleview), 1, 0, R.id.item_brushsticker_delete);
		// Deleting asks for confirmation, then removes the file and shows the empty view.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertFalse(mine.exists());
		assertEquals(View.VISIBLE, saved.findViewById(R.id.view_empty_layout).getVisibility());
	}
}
