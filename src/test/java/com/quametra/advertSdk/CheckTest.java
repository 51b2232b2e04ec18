/*
 * Drives AdverCheckActivity through AdvertSDK.showVerify against the AdServer from ServerTestBase.
 * Each case waits for the code the server issued and for the balance, then types a code and
 * confirms. The notifier and the toasts show whether points were spent, and server.balance shows
 * what the server kept. Every spend reports type 2 to the notifier.
 */
package com.quametra.advertSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Spending points behind a code from the server. */
public class CheckTest extends ServerTestBase {

	/** Opens the check screen from a host Activity and waits for its points and code. */
	private ActivityController<AdverCheckActivity> openCheck(int amount) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		AdvertSDK.getInstance(host).showVerify(notifier, amount);
		// The check screen is built from the intent that showVerify started from the host, as the
		// system would launch it.
		ActivityController<AdverCheckActivity> check = Robolectric.buildActivity(AdverCheckActivity.class,
				shadowOf(host).getNextStartedActivity()).setup();
		// ServerTestBase sets PointsState.score to -1, so a score of zero or more means the
		// balance has arrived.
		await("the code", () -> check.get().layout.captchaText.getText().toString().trim().equals(server.code)
				&& PointsState.score >= 0);
		assertEquals(String.valueOf(amount), check.get().layout.costText.getText().toString());
		return check;
	}

	private void confirm(AdverCheckActivity check, String code) {
		check.layout.codeInput.setText(code);
		check.layout.confirmButton.performClick();
	}

	@Test
	public void theRightCodeSpendsAndANewCodeCanBeFetched() throws Exception {
		AdverCheckActivity check = openCheck(30).get();
		await("the points", () -> check.layout.topText.getText().toString().equals("100"));
		check.layout.refreshText.performClick();
		// Opening fetched the first code and the refresh tap the second, so code.do must have been
		// called twice.
		await("a new code", () -> count("code.do") == 2 && check.layout.captchaText.getText().toString().trim().equals(server.code));

		confirm(check, server.code);
		// The screen finishes on confirm, before the server has answered the spend.
		assertTrue(check.isFinishing());
		await("the spend", () -> heard.contains("success 2 70") && "成功消费积分：30,当前积分为：70".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(70, server.balance);
		assertEquals(70, PointsState.score);
	}

	@Test
	public void anEmptyOrWrongCodeOrTooLargeCostSpendsNothing() throws Exception {
		AdverCheckActivity check = openCheck(30).get();
		// A blank code is refused locally with a toast, and the screen stays open.
		confirm(check, "  ");
		assertEquals("输入验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(check.isFinishing());
		// The server's codes run from 1000 to 9999, so 0000 never matches and the server refuses
		// it.
		confirm(check, "0000");
		await("the refusal", () -> heard.contains("failed 2 验证码错误") && "消费积分失败 ,当前积分为：100".equals(ShadowToast.getTextOfLatestToast()));

		// Asking 500 while the balance is 100 is refused locally and closes the screen. Only when
		// it is destroyed is the notifier told that nothing was spent.
		ActivityController<AdverCheckActivity> tooLarge = openCheck(500);
		confirm(tooLarge.get(), server.code);
		assertEquals("消费积分大于当前积分，消费失败", ShadowToast.getTextOfLatestToast());
		assertTrue(tooLarge.get().isFinishing());
		tooLarge.destroy();
		assertTrue(heard.contains("failed 2 未进行积分消费"));
		// Only the wrong code reached cutScore.do; the blank and too-large cases never called it.
		assertEquals(1, count("cutScore.do"));
		assertEquals(100, server.balance);
	}

	@Test
	public void aCustomCurrencyConvertsTheAmounts() throws Exception {
		server.currencyName = "金币";
		server.exchangeRate = 2.5;
		// At rate 2.5, 100 raw points show as 40. Spending 3 is 7.5 raw, of which the server is
		// expected to cut 7, leaving 93, which shows as 37 (93 / 2.5 = 37.2).
		AdverCheckActivity check = openCheck(3).get();
		await("the points", () -> check.layout.topText.getText().toString().equals("40"));
		confirm(check, server.code);
		await("the spend", () -> heard.contains("success 2 37")
				&& "成功消费金币：3,当前金币为：37".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(93, server.balance);
	}
}
