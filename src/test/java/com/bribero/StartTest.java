/*
 * Robolectric tests for the start: IndexActivity opens the consent page, and only accepting leads
 * on to MainActivity with settings stored from the server. One test walks all five tabs and waits
 * for server text in each; the other refuses and checks that no MainActivity start follows.
 */
package com.bribero;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bribero.activity.IndexActivity;
import com.bribero.activity.MainActivity;
import com.bribero.activity.R;
import com.bribero.activity.SecretActivity;
import com.bribero.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: privacy consent, settings from the server, then the five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
	@Test
	public void acceptingConsentReachesMainAndEachTabShowsServerRows() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		Activity secret = startNext(index, SecretActivity.class);
		secret.findViewById(R.id.secret_ok).performClick();
		// This flag turning true marks that consent has gone through.
		waitFor(() -> SpUtil.getInstance(index).read("is_open_bell_key", false));
		MainActivity main = startNext(index, MainActivity.class);
		assertNotNull(SpUtil.getInstance(main).read("key_fonttype_list"));
		ViewGroup tabs = main.findViewById(R.id.main_menu_layout);
		View content = main.findViewById(R.id.main_content);
		// One expected text for each tab, in menu order; the last tab asks a signed-out user to
		// log in.
		String[] seeded = {"三极楷书", "三极隶书", "三极圆体下周上线，欢迎体验", "青柠童趣", "请登录"};
		for (int i = 0; i < seeded.length; i++) {
			tabs.getChildAt(i).performClick();
			String text = seeded[i];
			waitFor(() -> visibleTexts(content).contains(text));
			// The first tab alone shows ringtones without the message centre, which && binds
			// inside the || check.
			assertTrue(i > 0 || visibleTexts(content).contains("铃声") && !visibleTexts(content).contains("消息中心"));
		}
	}

	@Test
	public void refusingConsentDoesNotReachMain() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		Activity secret = startNext(index, SecretActivity.class);
		secret.findViewById(R.id.secret_no).performClick();
		waitFor(() -> secret.isFinishing());
		// Waits out any delayed start, then takes every started intent; none may be MainActivity.
		idle(7000);
		for (Intent next; (next = shadowOf(index).getNextStartedActivity()) != null; ) {
			assertFalse(MainActivity.class.getName().equals(next.getComponent().getClassName()));
		}
		assertFalse(SpUtil.getInstance(index).read("key_secret", false));
	}
}
