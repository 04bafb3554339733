package com.bribero;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bribero.stubserver.StubServer;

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

	/** Runs the main looper until the condition holds; fails after 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
