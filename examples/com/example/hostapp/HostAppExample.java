/*
 * Example: a host app's Activity that calls the SDK as an app does, run under Robolectric against
 * the stand-in ad server (see README.md). It prints what its notifier receives.
 */
package com.example.hostapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import adserver.AdServer;

import com.quametra.advertSdk.AdvertSDK;
import com.quametra.advertSdk.UpdateScordNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HostAppExample {

	public static class HostActivity extends Activity implements UpdateScordNotifier {
		static final CountDownLatch heard = new CountDownLatch(2);

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			AdvertSDK.getInstance(this).setOpen3("host", "example", "1");
			AdvertSDK.getInstance(this).initInstance(this);
		}

		/** querryBalance blocks on the network: a host calls it off the main thread. */
		void refreshBalance() {
			new Thread(() -> AdvertSDK.getInstance(this).querryBalance(this)).start();
		}

		public void updateScoreSuccess(int type, int currentScore) {
			System.out.println("notifier: updateScoreSuccess(" + type + ", " + currentScore + ")");
			heard.countDown();
		}

		public void updateScoreFailed(int type, String message) {
			System.out.println("notifier: updateScoreFailed(" + type + ", " + message + ")");
			heard.countDown();
		}

		@Override
		protected void onDestroy() {
			AdvertSDK.getInstance(this).recordAppClose();
			super.onDestroy();
		}
	}

	@Test
	public void run() throws Exception {
		AdServer server = new AdServer(0).start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		ActivityController<HostActivity> app = Robolectric.buildActivity(HostActivity.class).setup();
		Thread.sleep(1000);
		app.get().refreshBalance();
		HostActivity.heard.await(10, TimeUnit.SECONDS);
		app.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(500);
		System.out.println("server calls: " + server.calls);
		server.stop();
	}
}
