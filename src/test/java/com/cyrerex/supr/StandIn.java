package com.cyrerex.supr;

import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.net.URI;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.core.TaskExecutor;
import com.sun.net.httpserver.HttpServer;

/** Test helper: the stand-in server on the port the app's setting names, and waiting on the main looper. */
public final class StandIn {

	/** The port of the app's own setting, HttpConfig.baseUrl. */
	public static final int PORT = URI.create(HttpConfig.baseUrl).getPort();
	private static Object server;
	/** Each test has an application of its own. */
	private static Object testOfLastStart;

	private StandIn() {
	}

	/**
	 * Starts the stand-in server once and clears its request log. What an earlier test left
	 * running (its requests' answers) is let finish and dropped, so it can't reach this test.
	 */
	public static synchronized void start() throws Exception {
		dropWhatEarlierTestsLeft();
		if (server == null) {
			// the server lives in the default package, so it is reached by name
			server = Class.forName("StandInServer").getMethod("start", int.class).invoke(null, PORT);
		}
		get("/standin/requests?clear=1");
	}

	private static void dropWhatEarlierTestsLeft() throws Exception {
		if (RuntimeEnvironment.getApplication() == testOfLastStart) {
			return;
		}
		testOfLastStart = RuntimeEnvironment.getApplication();
		Field f = TaskExecutor.class.getDeclaredField("EXECUTOR");
		f.setAccessible(true);
		ThreadPoolExecutor workers = (ThreadPoolExecutor) f.get(null);
		long end = System.currentTimeMillis() + 10000;
		while (workers.getActiveCount() > 0 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		ShadowPausedMessageQueue main = Shadow.extract(Looper.getMainLooper().getQueue());
		main.reset();
	}

	/**
	 * A server that holds every request until the latch opens and then answers it with an error;
	 * the app is pointed at it by HttpConfig.baseUrl.
	 */
	public static HttpServer holding(CountDownLatch answer) throws IOException {
		HttpServer held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		held.createContext("/", exchange -> {
			try {
				answer.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		held.setExecutor(Executors.newCachedThreadPool());
		held.start();
		return held;
	}

	/** The requests the app sent since start(), as the server lists them. */
	public static String requests() throws IOException {
		return get("/standin/requests");
	}

	/** Loads an address that the app built, which must be on the stand-in server; returns its answer. */
	public static String load(String url) throws IOException {
		String server = "http://127.0.0.1:" + PORT + "/";
		if (!url.startsWith(server)) {
			throw new AssertionError(url + " is not on the stand-in server");
		}
		return get(url.substring(server.length() - 1));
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
