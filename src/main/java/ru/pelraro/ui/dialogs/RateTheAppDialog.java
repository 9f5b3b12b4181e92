/*
 * Decides, each time the fragment is created, whether to show a rate-the-app prompt, using
 * counters kept in the default SharedPreferences. onCreate counts the launch, corrects the stored
 * start timestamp against the uptime clock and asks shouldShowRateDialog. If the prompt is due, it
 * restarts the clock and marks it as seen; if not, the fragment dismisses itself before any dialog
 * is built. newInstance supplies the arguments that both onCreate and onCreateDialog read.
 * resetRateCounters starts the counting over, and the Yes and No buttons lead to the store listing
 * and the feedback screen.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.utils.IntentUtils;
import ru.pelraro.utils.Locator;

public class RateTheAppDialog extends DialogFragment {
	/**
	 * Records whether the last prompt was opened manually; while it is true, automatic prompts
	 * stay hidden until resetRateCounters clears it. The key is used exactly as written, trailing
	 * space included.
	 */
	private static final String MANUAL_LAUNCH = "manual_launch ";
	private static final String SHOW_DIALOG_AFTER_UPDATE = "show_dialog_after_update";
	private static final String SAW_RATE_DIALOG = "saw_rate_dialog";
	private static final String LAUNCH_COUNT = "launch_count";
	private static final String DATE_FIRSTLAUNCH = "platform_independent_date_firstlaunch";
	protected static final String EXTRA_MESSAGE = "extra_message";
	protected static final String EXTRA_TITLE = "extra_title";
	protected static final String EXTRA_MANUAL_LAUNCH = "extra_manual_launch";
	/**
	 * 180 days in milliseconds (180 × 86,400,000), compared against SystemClock.elapsedRealtime()
	 * values.
	 */
	private static final long MAX_LIFETIME = 15552000000L;
	/**
	 * Compared against the launch count rather than against a number of days, so automatic prompts
	 * are considered only from the 30th counted creation onward.
	 */
	final static private long APP_DAYS_UNTIL_PROMPT = 30;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong(LAUNCH_COUNT, 0) + 1;
		editor.putLong(LAUNCH_COUNT, launch_count);
		// stored timestamp is ahead of the current uptime clock
		long date_firstLaunch = prefs.getLong(DATE_FIRSTLAUNCH, 0);
		// Example: stored 5,000,000 and uptime 1,000,000 gives a corrected value of 4,000,000,
		// which is written back.
		if (date_firstLaunch > SystemClock.elapsedRealtime()) {
			date_firstLaunch -= SystemClock.elapsedRealtime();
			editor.putLong(DATE_FIRSTLAUNCH, date_firstLaunch);
		}

		// A value of zero means no start time has been stored yet, so the current uptime becomes
		// the start.
		if (date_firstLaunch == 0) {
			date_firstLaunch = SystemClock.elapsedRealtime();
			editor.putLong(DATE_FIRSTLAUNCH, date_firstLaunch);
		}

		// Overwriting the start time means the next automatic prompt is measured from this
		// showing, not from the first launch.
		if (shouldShowRateDialog(prefs, date_firstLaunch, launch_count)) {
			setShowsDialog(true);
			// Reset the clock, then continue
			editor.putLong(DATE_FIRSTLAUNCH, SystemClock.elapsedRealtime());
			editor.putBoolean(SAW_RATE_DIALOG, true);
			editor.putBoolean(SHOW_DIALOG_AFTER_UPDATE, false);
			editor.putBoolean(MANUAL_LAUNCH, getArguments().getBoolean(EXTRA_MANUAL_LAUNCH));
		} else {
			setShowsDialog(false);
			// With setShowsDialog(false) no dialog window is created, and the fragment removes
			// itself in the same step.
			dismissAllowingStateLoss();
		}

		// One apply writes every edit above together, so the incremented count is saved even when
		// the prompt stays hidden.
		editor.apply();
	}

	/**
	 * After this call an automatic prompt needs 30 new launches again. The post-update interval
	 * check is switched on, and the manual flag no longer blocks prompts.
	 */
	public static void resetRateCounters(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putLong(LAUNCH_COUNT, 0);
		editor.putBoolean(SHOW_DIALOG_AFTER_UPDATE, true);
		editor.putBoolean(MANUAL_LAUNCH, false);
		editor.apply();
	}

	/**
	 * The checks run in order. A manual request always shows the prompt. A stored manual flag, or
	 * fewer than 30 launches, hides it. Otherwise it stays hidden only while all three hold: it
	 * was seen before, less than 180 days have passed, and either no post-update flag is set or
	 * the settings interval has not passed. Example: seen, no update flag, 100 days elapsed gives
	 * hidden; 181 days gives shown.
	 */
	private boolean shouldShowRateDialog(SharedPreferences prefs,
			long date_firstLaunch, long launch_count) {

		final boolean manual = getArguments().getBoolean(EXTRA_MANUAL_LAUNCH);
		if (manual) {
			return true;
		}

		if (isManualLaunch(prefs)) {
			return false;
		}

		if (launch_count < APP_DAYS_UNTIL_PROMPT) {
			return false;
		}

		final boolean sawRateDialog = isSawRateDialog(prefs);
		final boolean showDialogAfterUpdate = isShowDialogAfterUpdate(prefs);
		// stays hidden while the last prompt is recent and no post-update delay has passed yet
		return !(sawRateDialog
				&& SystemClock.elapsedRealtime() < date_firstLaunch + MAX_LIFETIME
				&& (!showDialogAfterUpdate
						|| SystemClock.elapsedRealtime() < date_firstLaunch
								+ BaseSettingsActivity.getRateDialogInterval(getActivity().getApplicationContext())));
	}

	private boolean isShowDialogAfterUpdate(SharedPreferences prefs) {
		return prefs.getBoolean(SHOW_DIALOG_AFTER_UPDATE, false);
	}

	private boolean isSawRateDialog(SharedPreferences prefs) {
		return prefs.getBoolean(SAW_RATE_DIALOG, false);
	}

	private boolean isManualLaunch(SharedPreferences prefs) {
		return prefs.getBoolean(MANUAL_LAUNCH, false);
	}

	public static RateTheAppDialog newInstance(boolean manual) {
		final RateTheAppDialog dialog = new RateTheAppDialog();
		dialog.setArguments(createArguments(manual));
		return dialog;
	}

	protected static Bundle createArguments(boolean manual) {
		final Bundle args = new Bundle();
		args.putInt(EXTRA_MESSAGE, R.string.rate_dialog_label);
		args.putInt(EXTRA_TITLE, R.string.rate_dialog_title);
		args.putBoolean(EXTRA_MANUAL_LAUNCH, manual);
		return args;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The view event is logged each time the dialog is built.
		MailAppDependencies.analytics(getActivity()).rateAppView();
		return new AlertDialog.Builder(getActivity())
				.setMessage(getArguments().getInt(EXTRA_MESSAGE))
				.setTitle(getArguments().getInt(EXTRA_TITLE))
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface paramDialogInterface, int paramInt) {
								// Opens the store page for the package name taken from resources,
								// then logs the answer.
								openStoreFromDialog(RateTheAppDialog.this);
								MailAppDependencies.analytics(getActivity()).rateAppResult("yes");
							}
						})
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface paramDialogInterface, int paramInt) {
								openFeedbackFromDialog(RateTheAppDialog.this);
								MailAppDependencies.analytics(getActivity()).rateAppResult("No");
							}
						})
				.setNeutralButton(R.string.later,
						new DialogInterface.OnClickListener() {
							// Later starts nothing and logs nothing.
							@Override
							public void onClick(DialogInterface paramDialogInterface, int paramInt) {
							}
						}).create().getDialog();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	/**
	 * Static bridge so that the anonymous listeners can reach the private openAppStore.
	 */
	static void openStoreFromDialog(RateTheAppDialog dialog) {
		dialog.openAppStore();
	}

	private void openAppStore() {
		String packageName = getString(R.string.package_name);
        IntentUtils.openAppInMarket(getActivity(), packageName, false, true);
	}

	static void openFeedbackFromDialog(RateTheAppDialog dialog) {
		dialog.openFeedback();
	}

	private void openFeedback() {
        // Navigator builds the feedback intent from an action string resource, and the default
        // category is added before it is started.
        startActivity(Locator.from(getActivity()).locate(Navigator.class).createIntentFromResource(R.string.action_feedback)
                .addCategory(Intent.CATEGORY_DEFAULT));
	}
}
