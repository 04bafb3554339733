/*
 * Robolectric tests for signatures: ordering a master or custom design, checkout, the drawn
 * result, free practice on a pad and posting the practice image. Tests fill screens with the
 * HomeAccountJobsTest helpers, and opened() returns the intent an activity started, which the next
 * open() turns into that activity. Payment is completed by marking the order paid on SERVER and
 * then asking the checkout to query its status. Setup runs before each test to clear the started
 * record and create the app's folders.
 */
package com.bribero;

import static com.bribero.HomeAccountJobsTest.STARTED;
import static com.bribero.HomeAccountJobsTest.confirm;
import static com.bribero.HomeAccountJobsTest.open;
import static com.bribero.HomeAccountJobsTest.opened;
import static com.bribero.HomeAccountJobsTest.shows;
import static com.bribero.HomeAccountJobsTest.tap;
import static com.bribero.HomeAccountJobsTest.toastShown;
import static com.bribero.HomeAccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.bribero.activity.*;
import com.bribero.bean.Orders;
import com.bribero.bean.SignExample;
import com.bribero.util.FileUtils;
import com.bribero.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Signatures, their checkout, practice and posting. */
@RunWith(RobolectricTestRunner.class)
public class SignJobsTest extends AppTestBase {
	@Before
	public void forgetStarts() {
		// STARTED is a static collection in HomeAccountJobsTest, so starts recorded by earlier
		// tests would carry over unless cleared here.
		STARTED.clear();
		// The app's folders, as made once storage access is granted.
		new FileUtils().createBaseFolder(RuntimeEnvironment.getApplication());
	}

	private static String dialogText() {
		// String.valueOf turns a null message into the text "null" instead of throwing, so
		// contains() checks fail cleanly.
		return String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void masterSignatureOrderGoesToCheckoutWithNameOfAtMostFour() {
		login();
		SignActivity sign = open(SignActivity.class);
		// The signature items arrive from the server, so the test waits for the first one before
		// tapping it.
		waitFor(() -> sign.findViewById(R.id.qianming_item_image) != null);
		tap(sign, R.id.qianming_item_image);
		SignPayActivity pay = open(SignPayActivity.class, opened(sign, SignPayActivity.class));
		ViewGroup grid = pay.findViewById(R.id.qianming_pay_sign_recyclerview);
		// The checkout grid shows two styles once loaded.
		waitFor(() -> grid.getChildCount() == 2);
		type(pay, R.id.qianming_pay_name, "王小二三四");
		tap(pay, R.id.qianming_pay_submit);
		// Five characters are refused, because a name may have at most four.
		toastShown("您输入的字数超过4个");
		type(pay, R.id.qianming_pay_name, "王小二");
		// The activity's private isPay flag must turn true before the submit goes on to the
		// confirmation.
		waitFor(() -> ReflectionHelpers.<Boolean>getField(pay, "isPay"));
		tap(pay, R.id.qianming_pay_submit);
		assertTrue(dialogText().contains("王小二"));
		confirm();
		Intent checkout = opened(pay, PayActivity.class);
		// A master signature is ordered as type "qm", with the name as remark and the signature's
		// id as fid.
		assertEquals("qm", checkout.getStringExtra("ordersType"));
		assertEquals("王小二", checkout.getStringExtra("remark"));
		assertEquals(1, checkout.getIntExtra("fid", 0));
	}

	@Test
	public void checkoutCreatesUnpaidOrderAndOpensSignOncePaid() {
		login();
		Intent intent = new Intent().putExtra("title", "大师签名 - 李四").putExtra("price", "199").putExtra("subtitle", "艺术签")
				.putExtra("ordersType", "qm").putExtra("remark", "李四").putExtra("fid", 2);
		PayActivity pay = open(PayActivity.class, intent);
		tap(pay, R.id.pay_submit);
		// The payment is cancelled, but the order has already been created and its code saved.
		toastShown("用户中途取消");
		String code = SpUtil.getInstance(pay).read("key_orders_code");
		assertTrue(http("client/orders/getListByUserId?userId=1001").contains(code));
		// Marks the order paid on the test server, and the status query then finds it paid.
		assertTrue(SERVER.markPaid(code));
		pay.queryOrderStatus();
		Intent success = opened(pay, PaySuccessSignActivity.class);
		assertEquals(code, ((Orders) success.getSerializableExtra("orders")).getCode());
		// Paid signatures show in my signs under their style.
		shows(open(MySignActivity.class), "艺术签");
	}

	@Test
	public void paidSignatureIsDrawnAndLeadsToPracticeAndMySigns() {
		login();
		Orders orders = JSON.parseArray(JSON.parseObject(http("client/orders/getSignList?userId=1001")).getString("data"), Orders.class).get(0);
		PaySuccessSignActivity done = open(PaySuccessSignActivity.class, new Intent().putExtra("orders", orders));
		// The image turns visible only after the signature has been drawn.
		waitFor(() -> done.findViewById(R.id.pay_success_image).getVisibility() == View.VISIBLE);
		tap(done, R.id.pay_success_practise);
		// Practice gets the order's code.
		assertEquals(orders.getCode(), opened(done, SignViewActivity.class).getStringExtra("code"));
		tap(done, R.id.pay_success_orders);
		opened(done, MySignActivity.class);
	}

	@Test
	public void customSignatureOrderGoesToCheckoutAsDesign() {
		login();
		SignExample example = JSON.parseObject(JSON.parseObject(http("client/signexample/id?id=2")).getString("data"), SignExample.class);
		SignExampleActivity page = open(SignExampleActivity.class, new Intent().putExtra("signExample", example));
		shows(page, "艺术签名");
		type(page, R.id.signexample_pay_name, "赵六");
		waitFor(() -> {
			// The tap is repeated on each poll until the confirmation names 赵六, because an earlier
			// tap may not reach it.
			tap(page, R.id.signexample_pay_submit);
			return dialogText().contains("赵六");
		});
		confirm();
		Intent checkout = opened(page, PayActivity.class);
		// A custom design is ordered as type "dzqm" at the example's price, passed as the string
		// "59.0".
		assertEquals("dzqm", checkout.getStringExtra("ordersType"));
		assertEquals(2, checkout.getIntExtra("fid", 0));
		assertEquals("59.0", checkout.getStringExtra("price"));
	}

	@Test
	public void mySignsListsPaidSignatures() {
		login();
		MySignActivity mine = open(MySignActivity.class);
		shows(mine, "墨白");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void practisedSignatureIsSavedAndHandedToPosting() {
		// A fresh install: nothing has made the temp folder yet.
		new File(FileUtils.SDPATH + "bribero/temp/").delete();
		SignViewActivity view = open(SignViewActivity.class, new Intent().putExtra("code", "BR3"));
		View pad = view.findViewById(R.id.draw_pen_view), screen = view.getWindow().getDecorView();
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 30, 0));
		// A straight stroke from x 10 to 110 at y 30, relative to the pad.
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 110, 30, 0));
		Bitmap shown = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shown));
		int[] at = new int[2];
		pad.getLocationInWindow(at);
		// NATIVE graphics mode rasterises for real, so the pixel at pad x 60, y 30, the middle of
		// the stroke, must be black on screen.
		assertEquals(Color.BLACK, shown.getPixel(at[0] + 60, at[1] + 30));
		tap(view, R.id.signview_signshow);
		String path = opened(view, SignShowPostActivity.class).getStringExtra("path");
		Bitmap saved = BitmapFactory.decodeFile(path);
		// The saved file is in pad coordinates: dark on the stroke and light near the bottom right
		// corner. Saving also recreated the temp folder deleted above.
		assertTrue(Color.red(saved.getPixel(60, 30)) < 50 && Color.red(saved.getPixel(pad.getWidth() - 5, pad.getHeight() - 5)) > 240);
	}

	@Test
	public void signShowPostNeedsImageThenUploadsIt() throws Exception {
		login();
		SignShowPostActivity empty = open(SignShowPostActivity.class);
		tap(empty, R.id.signshow_submit);
		// Without an image path, the post is refused.
		toastShown(empty.getString(R.string.signshow_url_empty));
		File blank = new File(FileUtils.SDPATH + "bribero/temp/blank.jpg");
		blank.createNewFile();
		SignShowPostActivity nothing = open(SignShowPostActivity.class, new Intent().putExtra("path", blank.getPath()));
		tap(nothing, R.id.signshow_submit);
		// An empty file decodes to no image, and the upload reports an error.
		toastShown(nothing.getString(R.string.usersetting_bgimage_upload_error));
		SignViewActivity view = open(SignViewActivity.class);
		tap(view, R.id.signview_signshow);
		// A practice page opened without a code still saves an image, whose path feeds the real
		// post.
		SignShowPostActivity post = open(SignShowPostActivity.class, opened(view, SignShowPostActivity.class));
		type(post, R.id.signshow_remark, "练了一下午");
		tap(post, R.id.signshow_submit);
		toastShown(post.getString(R.string.common_save_success));
		assertTrue(post.isFinishing());
		// After success, the post form finishes and the server lists the remark.
		assertTrue(http("client/club/message/listBySignShowNew").contains("练了一下午"));
	}
}
