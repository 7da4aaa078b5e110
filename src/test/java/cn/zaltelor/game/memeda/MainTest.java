/*
 * Robolectric tests start Main from the manifest's launcher intent and then call its static entry
 * points the way the native game does. Billing answers are set through the GameInterface stub, and
 * results are read back from toasts, the last "megjb" log entry, dialogs and the exit attempt.
 * Every payment test calls launch first so that Main.handle exists. After each static call the
 * main looper is idled, so that work posted to the UI thread runs before the assertions.
 */
package cn.zaltelor.game.memeda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.security.Permission;
import java.util.List;

import cn.cmgame.billing.api.GameInterface;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/** Starts the launcher activity that the manifest names, as Android does. */
	private static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Resolves the MAIN/LAUNCHER activity declared in the manifest; if none is declared the
		// intent is null and the next line throws.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> activity =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() drives the activity through create, start and resume, so onCreate has run before
		// the test continues.
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** Calls startPay as the game does and lets the UI thread handle it. */
	private static void pay(int type, int paycode) {
		Main.startPay(type, paycode);
		// Runs every message queued on the main looper, so anything startPay posts has finished
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void buy(int answer, int type, int paycode) {
		// The stub uses this code for one billing only and then falls back to unpaid (2).
		GameInterface.answerNextBilling(answer);
		pay(type, paycode);
	}

	/** What the native game received through returnPayResult. */
	private static String received() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("megjb");
		// Only the latest entry counts, so each check sees the result of the most recent payment;
		// null means nothing was logged.
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	@Test
	public void launchStartsMainUnderCmgameApplication() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		Activity main = launch();
		assertTrue(main instanceof Main);
		assertSame(main, Cocos2dxActivity.getContext());
		assertNotNull(Main.handle);
	}

	@Test
	public void buyReportsEachBillingResultToTheGame() throws Exception {
		launch();
		// With no answer set, the stub answers 2 (unpaid), which should produce the failure toast
		// and byResult=1.
		pay(4, 3);
		assertEquals("购买失败。", ShadowToast.getTextOfLatestToast());
		assertEquals("returnPayResult type=4 byResult=1 tag=3", received());

		// Code 1 is the stub's success code and should map to byResult=0.
		buy(1, 5, 22);
		assertEquals("购买成功。", ShadowToast.getTextOfLatestToast());
		assertEquals("returnPayResult type=5 byResult=0 tag=22", received());

		// A cancel (3) should still report byResult=1, the same as a failure.
		buy(3, 6, 7);
		assertEquals("购买取消。", ShadowToast.getTextOfLatestToast());
		assertEquals("returnPayResult type=6 byResult=1 tag=7", received());
	}

	@Test
	public void startPayBeforeMainExistsOnlyPrints() {
		// With no handle, startPay has nothing to post to, so nothing may reach the "megjb" log.
		Main.handle = null;
		pay(1, 1);
		assertNull(received());
	}

	@Test
	public void fullGameIsActivatedOnlyByPaycodeOne() throws Exception {
		launch();
		// Paycode 2 is bought and paycode 1 is cancelled, and neither should set the flag.
		buy(1, 0, 2);
		buy(3, 0, 1);
		assertFalse(Main.getresult());
		buy(1, 0, 1);
		assertTrue(Main.getresult());
	}

	@Test
	public void musicFollowsTheSdkSetting() {
		GameInterface.setMusicEnabled(false);
		assertFalse(Main.isMusicPlay());
		GameInterface.setMusicEnabled(true);
		assertTrue(Main.isMusicPlay());
	}

	@Test
	public void moreGamesOpensTheSdkView() throws Exception {
		launch();
		Main.showMoregame();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void exitCancelKeepsMainAndConfirmFinishesIt() throws Exception {
		Activity main = launch();
		Main.exitGame();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());

		Main.exitGame();
		// System.exit would stop the test JVM, so this manager turns it into a SecurityException
		// that carries the status.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allows every other permission check, including the one for restoring the previous
			// manager in finally.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			click(AlertDialog.BUTTON_POSITIVE);
			// Reached only if the confirm handler returned without calling System.exit.
			throw new AssertionError("the process did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// Checked after the exit attempt, so the activity must have been finished before
		// System.exit was called.
		assertTrue(main.isFinishing());
	}

	private static void click(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
