package com.bribero;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bribero.activity.IndexActivity;
import com.bribero.activity.LoginPhoneActivity;
import com.bribero.activity.R;
import com.bribero.ad.AdManager;
import com.bribero.util.LoginUtil;
import com.bribero.stubserver.StubServer;
import com.bribero.util.FileUtils;
import com.bribero.util.IndexJumpUtil;
import com.bribero.util.SpUtil;

import org.junit.After;
import org.junit.Before;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in once, on a free port that Content.BASE_URL then points at, and lets a
 * test run the main looper until the app's answers have arrived.
 */
public abstract class AppTestBase {
	protected static final StubServer SERVER = startServer();

	private static StubServer startServer() {
		StubServer server = StubServer.start(0);
		System.setProperty("bribero.port", String.valueOf(server.getPort()));
		return server;
	}

	/** Each test is a fresh process: the app's process-wide statics start over. */
	@Before
	public void freshProcess() throws Exception {
		setStatic(SpUtil.class, "spUtil", null);
		setStatic(IndexActivity.class, "IS_RUN", false);
		setStatic(AdManager.class, "map", new HashMap<>());
		IndexJumpUtil.IS_JUMP = false;
		FileUtils.OUT_SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		FileUtils.SDPATH = FileUtils.OUT_SDPATH + "Android/data/com.bribero.activity/files/";
	}

	/**
	 * Waits for the requests a test left running: an answer that came while the next test starts
	 * would redraw a screen of this one before the app exists again.
	 */
	@After
	public void requestsDone() throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getName().equals("MyHttpUtil") && t.getState() == Thread.State.RUNNABLE)) {
			Thread.sleep(20);
		}
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** The server stand-in's answer to a GET of the path (its state, as a test reads it back). */
	protected static String http(String path) {
		try (InputStream in = new URL("http://127.0.0.1:" + SERVER.getPort() + "/" + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Storage as on a phone whose user granted the app all-files access (Android 11 and later). */
	protected static void allowStorage() {
		Application app = RuntimeEnvironment.getApplication();
		int uid = app.getApplicationInfo().uid;
		ShadowEnvironment.addExternalDir("sdcard");
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		shadowOf(app.getPackageManager()).setPackagesForUid(uid, app.getPackageName());
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
				uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
	}

	/** Signs in through the phone login screen (seeded user 1001 unless another phone is given). */
	protected static void login(String phone, String password) {
		LoginPhoneActivity login = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		waitFor(() -> !LoginUtil.isNotLogin(login));
	}

	protected static void login() {
		login("13800000001", "123456");
	}

	/** A plain start, consent given: IndexActivity runs until it moves on, with the server's settings stored. */
	protected static IndexActivity plainStart() {
		SpUtil.getInstance(RuntimeEnvironment.getApplication()).write("key_secret", true);
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		waitFor(() -> shadowOf(index).peekNextStartedActivity() != null && SpUtil.getInstance(index).read("is_open_bell_key", false));
		return index;
	}

	/** Waits until the activity starts one of the given class, and starts that one. */
	protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
		Intent[] next = new Intent[1];
		waitFor(() -> {
			Intent intent = shadowOf(from).getNextStartedActivity();
			if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
				next[0] = intent;
			}
			return next[0] != null;
		});
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	/** The texts of the shown TextViews under the view. */
	protected static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** Runs the main looper over the given time. */
	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds; fails after 20 s. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
