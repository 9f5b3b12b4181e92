/*
 * Runs a multi-step phone change flow in one fragment container: the account's phone screen, a
 * confirmation screen for the stored phone, entry of a new number, and confirmation of that
 * number. Fragments call back through PhoneSettingsInterface. Each callback replaces the container
 * fragment under a named back-stack entry and sets activityState to the matching state object.
 * Back presses go to that state, which either pops the back stack to an earlier named entry and
 * resets activityState, or finishes from the first screen. The phone is kept as account user data
 * under the login from the "account_login" extra.
 */
package ru.pelraro.ui.settings;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.R;
import ru.pelraro.ui.fragments.mailbox.PhoneSettingsInterface;
import ru.pelraro.ui.fragments.settings.AccountPhoneFragment;
import ru.pelraro.ui.fragments.settings.ChangePhoneFragment;
import ru.pelraro.ui.fragments.settings.ConfirmNewPhoneFragment;
import ru.pelraro.ui.fragments.settings.ConfirmPhoneFragment;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.PhoneUtils;

public class AccountPhoneSettingsActivity extends BaseMailActivity implements PhoneSettingsInterface, SnackbarUpdater {

	/**
	 * Tracks which screen is on top and supplies its back-stack entry name. It is saved under
	 * "state" in onSaveInstanceState and restored in showInitialScreen, so back navigation still
	 * works after recreation.
	 */
	private ActivityState activityState;
	/**
	 * Created in onCreate; the three snackbar methods delegate to it, so they must not run before
	 * onCreate.
	 */
	private SnackbarUpdaterImpl snackbarUpdater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.my.mail.R.layout.phone_settings_activity);
		ViewGroup rootView = (ViewGroup) findViewById(com.my.mail.R.id.coordinator_layout);
		// Snackbars are attached to the coordinator layout of phone_settings_activity.
		snackbarUpdater = new MailSnackbarUpdaterImpl(rootView, LayoutInflater.from(this), this);
		setupToolbar();
		// Adds the first screen only on a fresh start; on recreation it only restores
		// activityState.
		showInitialScreen(savedInstanceState);
		MailAppDependencies.analytics(getApplicationContext()).phoneNumberView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("state", activityState);
	}

	private AccountPhoneFragment createPhoneFragment() {
		AccountPhoneFragment phoneSettingsFragment = new AccountPhoneFragment();
		phoneSettingsFragment.setArguments(new Bundle());
		return phoneSettingsFragment;
	}

	/**
	 * Finds the account by login with account type "com.my.mail" and converts its "phone_number"
	 * user data out of storage format. savePhone writes the same key with the matching
	 * toStorageFormat.
	 */
	public static String getAccountPhone(Context context, String accountLogin) {
		Account account = new Account(accountLogin, "com.my.mail");
		return PhoneUtils.fromStorageFormat(Authenticator.getAccountManagerWrapper(context.getApplicationContext())
				.getUserData(account, "phone_number"));
	}

	private void showInitialScreen(Bundle savedInstanceState) {
		final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		Fragment fragment = createPhoneFragment();
		// On a fresh start the first screen is committed under the ChangePhoneState name. Later
		// pops with flag 0 target this name, so this entry itself stays.
		if (savedInstanceState == null) {
			activityState = new ChangePhoneState();
			fragmentTransaction.add(R.id.container, fragment)
					.addToBackStack(activityState.getFragmentTransactionName()).commit();
		} else {
			// do not load fragment here, because it restored by fragment manager
			activityState = ((ActivityState) savedInstanceState.getSerializable("state"));
		}
	}

	private void setupToolbar() {
		Toolbar toolbar = findViewById(com.my.mail.R.id.toolbar);
		toolbar.setTitle(com.my.mail.R.string.account_settings_change_phone_title);
		// The toolbar arrow always closes the activity, bypassing activityState.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Writes the new number, in storage format, to the account named by the "account_login" intent
	 * extra.
	 */
	private void savePhone(String newPhone) {
		final String phone = PhoneUtils.toStorageFormat(newPhone);
		Account account = new Account(getIntent().getStringExtra("account_login"), "com.my.mail");
		Authenticator.getAccountManagerWrapper(getApplication()).setUserData(account, "phone_number", phone);
	}

	@Override
	public void showPhoneError(String regToken, int codeLength, int sendTimeoutSeconds) {
		final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		Fragment fragment = new ConfirmPhoneFragment();
		Bundle arguments = new Bundle();
		arguments.putString("reg_token", regToken);
		arguments.putInt("code_length", codeLength);
		arguments.putInt("wait_seconds", sendTimeoutSeconds);
		arguments.putString("phone", getAccountPhone(this, getIntent().getStringExtra("account_login")));
		fragment.setArguments(arguments);

		// The state is set before its name is used in addToBackStack, so the new entry carries the
		// name that back presses pop past.
		activityState = new ChangePhoneConfirmState();
		fragmentTransaction.replace(R.id.container, fragment)
				.addToBackStack(activityState.getFragmentTransactionName()).commit();
	}

	@Override
	public boolean showSnackbar(SnackbarParams snackbarParams) {
		snackbarUpdater.show(snackbarParams);
		// Always reports false after showing the snackbar.
		return false;
	}

	@Override
	public void dismissSnackbar(SnackbarParams snackbarParams) {
		snackbarUpdater.dismissSnackbar(snackbarParams);
	}

	@Override
	public void replaceSnackbar(SnackbarParams snackbarParamsToDismiss, SnackbarParams snackbarParamsToAdd) {
		snackbarUpdater.replaceSnackbar(snackbarParamsToDismiss, snackbarParamsToAdd);
	}

	@Override
	public void onSettingsClosed() {
		activityState = new ChangePhoneState();
		getSupportFragmentManager().popBackStack(activityState.getFragmentTransactionName(), 0);
	}

	@Override
	public void showPhoneCodeSent(String newPhone) {
		savePhone(newPhone);
		AppReporter.obtain(this).builder()
				.withTextRes(com.my.mail.R.string.phone_number_changed)
				.report();
		finish();
		MailAppDependencies.analytics(this).phoneNumberAction("ConfirmNew_ConfirmSuccess");
	}

	@Override
	public void showPhoneChangeResult(String regTokenCheck, String regToken, int codeLength, int nextMessageDelay, String phone) {
		final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		Fragment fragment = new ConfirmNewPhoneFragment();
		Bundle arguments = new Bundle();
		arguments.putString("reg_token_check", regTokenCheck);
		arguments.putString("reg_token", regToken);
		arguments.putInt("code_length", codeLength);
		arguments.putInt("wait_seconds", nextMessageDelay);
		arguments.putString("phone", phone);
		fragment.setArguments(arguments);
		activityState = new NewPhoneConfirmState();
		fragmentTransaction.replace(R.id.container, fragment)
				.addToBackStack(activityState.getFragmentTransactionName()).commit();
	}

	@Override
	public void showPhoneNumber(String regTokenCheck) {
		final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		Fragment fragment = new ChangePhoneFragment();
		Bundle arguments = new Bundle();
		arguments.putString("reg_token_check", regTokenCheck);
		fragment.setArguments(arguments);
		activityState = new NewPhoneState();
		fragmentTransaction.replace(R.id.container, fragment)
				.addToBackStack(activityState.getFragmentTransactionName()).commit();
		MailAppDependencies.analytics(this).phoneNumberAction("ConfirmOld_ConfirmSuccess");
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the current state alone decides. Example: in
		// NewPhoneConfirmState, back sets NewPhoneState and pops to the "NewPhoneState" entry,
		// leaving the number-entry screen on top.
		activityState.onBackPressed(this);
	}


	/**
	 * Serializable so it survives in the saved instance bundle. Each subclass fixes its back-stack
	 * entry name and the back action for its screen.
	 */
	private static abstract class ActivityState implements Serializable {

		/**
		 * Used both for addToBackStack and for popBackStack lookups; only the string is matched,
		 * not the class.
		 */
		private final String TRANSACTION_NAME;

		ActivityState(String tr_name) {
			TRANSACTION_NAME = tr_name;
		}

		public String getFragmentTransactionName() {
			return TRANSACTION_NAME;
		}

		abstract void onBackPressed(AccountPhoneSettingsActivity activity);
	}

	private static class ChangePhoneState extends ActivityState {

		ChangePhoneState() {
			super("ChangePhoneState");
		}

		@Override
		void onBackPressed(AccountPhoneSettingsActivity activity) {
			activity.finish();
		}
	}

	private static class ChangePhoneConfirmState extends ActivityState {

		ChangePhoneConfirmState() {
			super("PhoneConfirmState");
		}

		@Override
		void onBackPressed(AccountPhoneSettingsActivity activity) {
			activity.activityState = new ChangePhoneState();
			activity.getSupportFragmentManager().popBackStack(
					activity.activityState.getFragmentTransactionName(), 0);
		}
	}

	private static class NewPhoneState extends ActivityState {

		NewPhoneState() {
			super("NewPhoneState");
		}

		@Override
		void onBackPressed(AccountPhoneSettingsActivity activity) {
			activity.activityState = new ChangePhoneState();
			activity.getSupportFragmentManager().popBackStack(
					activity.activityState.getFragmentTransactionName(), 0);
		}
	}

	private static class NewPhoneConfirmState extends ActivityState {

		NewPhoneConfirmState() {
			super("NewPhoneConfirmState");
		}

		@Override
		void onBackPressed(AccountPhoneSettingsActivity activity) {
			activity.activityState = new NewPhoneState();
			activity.getSupportFragmentManager().popBackStack(
					activity.activityState.getFragmentTransactionName(), 0);
		}
	}
}
