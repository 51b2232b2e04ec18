/*
 * Base for the Robolectric tests. Each test starts a new AdServer on a free port and points the
 * JVM's plain HTTP proxy at it, so SDK requests to any host, ad files included, reach it. Shared
 * static state in PointsState is reset before each test, and MonitorEngine is stopped after it.
 * await pumps the main looper so work posted from background threads runs. initSdk and openWall
 * start the SDK as a host app would, and count and called read the requests the server logged.
 */
package com.quametra.advertSdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import adserver.AdServer;

import com.quametra.advertSdk.modle.MonitorEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Each test talks to a new stand-in server through the JVM's proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected AdServer server;
	protected Context context;
	/** What the notifier heard: "success TYPE SCORE" or "failed TYPE MESSAGE". */
	protected final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
	protected final UpdateScordNotifier notifier = new UpdateScordNotifier() {
		public void updateScoreSuccess(int type, int currentScore) {
			heard.add("success " + type + " " + currentScore);
		}

		public void updateScoreFailed(int type, String message) {
			heard.add("failed " + type + " " + message);
		}
	};

	@Before
	public void startServer() {
		// Port 0 lets the system pick a free port, so tests never collide on one.
		server = new AdServer(0).start();
		// Setting the proxy sends plain HTTP for every host here, because the AdServer answers by
		// path alone.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		context = RuntimeEnvironment.getApplication();
		// -1 marks no score yet, and tests wait for a value of zero or more.
		PointsState.score = -1;
		PointsState.currencyName = null;
	}

	@After
	public void stopServer() {
		// MonitorEngine is a singleton that would otherwise keep running into the next test.
		MonitorEngine.getInstance().stop();
		server.stop();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	protected static void await(String what, Callable<Boolean> condition) throws Exception {
		// Each pass runs all queued main-thread work and then checks, pausing 20 ms between
		// passes, for about 500 tries in ten seconds.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
		}
		fail("timed out waiting for " + what);
	}

	/** Starts the SDK as a host app does and waits for its score and its receivers. */
	protected void initSdk() throws Exception {
		int before = heard.size();
		AdvertSDK.getInstance(context).initInstance(notifier);
		// Init is done only once the notifier has heard something new and at least one receiver is
		// registered.
		await("the engine", () -> heard.size() > before
				&& !shadowOf((Application) context).getRegisteredReceivers().isEmpty());
	}

	/** Opens the wall as a host app does, from the intent that showAdWall starts. */
	protected AdverWallActivity openWall() throws Exception {
		AdvertSDK.getInstance(context).showAdWall(context);
		AdverWallActivity wall = Robolectric.buildActivity(AdverWallActivity.class,
				shadowOf((Application) context).getNextStartedActivity()).setup().get();
		// The first page holds AdServer.PAGE_SIZE ads, 5 of the server's 7.
		await("the first page", () -> AdverWallActivity.adItems.size() == AdServer.PAGE_SIZE);
		return wall;
	}

	protected static Button button(AdverWallActivity wall, int row) {
		// A row built by the adapter has the text at child 0 and the button at child 1.
		return (Button) ((ViewGroup) wall.adapter.getView(row, null, wall.layout.listView)).getChildAt(1);
	}

	protected int count(String call) {
		int n = 0;
		// Iterating a synchronizedList needs its lock, since server threads add to it.
		synchronized (server.calls) {
			for (String c : server.calls)
				if (c.startsWith(call))
					n++;
		}
		return n;
	}

	protected boolean called(String call) {
		return count(call) > 0;
	}
}
