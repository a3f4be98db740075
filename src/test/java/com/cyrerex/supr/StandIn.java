package com.cyrerex.supr;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import com.cyrerex.supr.http.HttpConfig;

/** Test helper: the stand-in server on the port the app's setting names, and waiting on the main looper. */
public final class StandIn {

	/** The port of the app's own setting, HttpConfig.baseUrl. */
	public static final int PORT = URI.create(HttpConfig.baseUrl).getPort();
	private static Object server;

	private StandIn() {
	}

	/** Starts the stand-in server once and clears its request log. */
	public static synchronized void start() throws Exception {
		if (server == null) {
			// the server lives in the default package, so it is reached by name
			server = Class.forName("StandInServer").getMethod("start", int.class).invoke(null, PORT);
		}
		get("/standin/requests?clear=1");
	}

	/** The requests the app sent since start(), as the server lists them. */
	public static String requests() throws IOException {
		return get("/standin/requests");
	}

	static String get(String path) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + path).openConnection();
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}

	/**
	 * Idles the main looper until the condition holds, for at most ten seconds. A condition that
	 * throws (a view or adapter not there yet) does not hold yet.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!holds(condition)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			AppDriver.idle();
			Thread.sleep(10);
		}
	}

	private static boolean holds(Callable<Boolean> condition) throws Exception {
		try {
			return condition.call();
		} catch (RuntimeException notYet) {
			return false;
		}
	}
}
