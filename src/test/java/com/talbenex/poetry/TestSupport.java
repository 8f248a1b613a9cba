package com.talbenex.poetry;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.shici.model.HttpPath;
import com.talbenex.poetry.config.HttpRequestConfig;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import poetry.server.StandInServer;

/**
 * Test support: one stand-in server per Robolectric sandbox, the app pointed at it through the
 * setting poetry.server, and a wait that runs the main looper until the app's callbacks arrive.
 */
public final class TestSupport {
	private static StandInServer server;

	private TestSupport() {
	}

	/**
	 * The stand-in server, reset to its data. Call it before the test touches any app class that
	 * reads HttpPath.
	 */
	public static synchronized StandInServer server() {
		try {
			if (server == null) {
				server = StandInServer.start(0);
				System.setProperty("poetry.server", server.baseUrl());
				// loopj 1.4.8 shares one HttpContext between parallel requests, so on a loaded machine a
				// request can read another's released connection ("Connection has been shut down"):
				// the tests send the app's requests one at a time
				HttpRequestConfig.getAsyncHttpClient().setThreadPool(Executors.newSingleThreadExecutor());
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		if (!HttpPath.BASE_URL.equals(server.baseUrl())) {
			throw new IllegalStateException("HttpPath was loaded before the stand-in server started");
		}
		server.reset();
		return server;
	}

	/**
	 * Runs the main looper, its clock moving on with the time waited, until the condition holds;
	 * fails after 10 s.
	 */
	public static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("condition not met within 10 s");
			}
			try {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new AssertionError(e);
			}
		}
	}
}
