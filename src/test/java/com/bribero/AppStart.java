package com.bribero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bribero.activity.IndexActivity;
import com.bribero.activity.MainActivity;
import com.bribero.activity.R;
import com.bribero.activity.SecretActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: the server stand-in, then IndexActivity with its privacy consent
 * accepted, then MainActivity, whose visible texts are printed and whose screen is saved to
 * screen.png. Run alone: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
	@Test
	public void start() throws Exception {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		Activity secret = startNext(index, SecretActivity.class);
		secret.findViewById(R.id.secret_ok).performClick();
		Activity main = startNext(index, MainActivity.class);
		waitFor(() -> visibleTexts(main.getWindow().getDecorView()).size() > 10);
		System.out.println("Visible texts: " + visibleTexts(main.getWindow().getDecorView()));
		View root = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to screen.png");
	}
}
