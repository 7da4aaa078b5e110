/*
 * Stand-in for the mobile game billing SDK (a billing service, not rebuilt here), with only the
 * members that the game calls. Billing answers unpaid (code 2) unless a test's own call to
 * answerNextBilling sets the code of the next answer; a successful billing marks its index bought.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashSet;
import java.util.Set;

public class GameInterface {

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	private static final int SUCCESS = 1;
	private static final int UNPAID = 2;
	private static final Set<String> bought = new HashSet<String>();
	private static int nextAnswer = UNPAID;
	private static boolean musicEnabled = true;

	/** For tests only: the result code that the next billing answers with. */
	public static void answerNextBilling(int resultCode) {
		nextAnswer = resultCode;
	}

	/** For tests only: the player's music setting. */
	public static void setMusicEnabled(boolean enabled) {
		musicEnabled = enabled;
	}

	public static void initializeApp(Activity activity) {
	}

	public static void doBilling(Context context, boolean showUi, boolean repeatable,
			String billingIndex, String cpParam, IPayCallback callback) {
		int resultCode = nextAnswer;
		nextAnswer = UNPAID;
		if (resultCode == SUCCESS) {
			bought.add(billingIndex);
		}
		callback.onResult(resultCode, billingIndex, null);
	}

	public static boolean getActivateFlag(String billingIndex) {
		return bought.contains(billingIndex);
	}

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}

	public static void viewMoreGames(Context context) {
		new AlertDialog.Builder(context).setTitle("More games")
				.setMessage("No more games in this stand-in.")
				.setPositiveButton("OK", null).show();
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setTitle("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}
}
