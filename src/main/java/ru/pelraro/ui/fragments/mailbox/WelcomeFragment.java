/*
 * Shows the post-login welcome screen with the account login, a done button and, when
 * multi-account is enabled in the configuration, an add-account button. Every way out goes through
 * finishWelcomeScreen, which first launches the notification permission screen if that permission
 * still needs asking and then finishes the host activity. Each path sets the host's result code
 * before finishing so the caller can tell them apart: RESULT_OK for done or for a return from the
 * account chooser, and 2 for add account. The host must be a WelcomeActivity, since the login text
 * is read from it.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.NotificationPermissionActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.welcome.WelcomeActivity;

public class WelcomeFragment extends AbstractAccessFragment {

	@Override
	public void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
		// The parent handling runs first for every request; only the chooser case below adds
		// behaviour here.
		super.onRequestResult(requestCode, resultCode, data);
		// A cancelled chooser is treated like success: in both cases the welcome screen reports
		// RESULT_OK and closes, while any other result code for that request leaves the screen
		// open.
		if ((resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)
				&& requestCode == RequestCode.ADD_ACCOUNT_FROM_CHOOSER) {
			requireActivity().setResult(Activity.RESULT_OK);
			finishWelcomeScreen();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Configuration is read once per view creation, so a change to the multi-account flag
		// shows only after the view is rebuilt.
		Configuration config = ConfigurationRepository.from(getContext()).getConfiguration();
		View rootView = inflater.inflate(R.layout.welcome_fragment, container, false);
		TextView login = (TextView) rootView.findViewById(R.id.welcome_account);
		rootView.findViewById(R.id.welcome_done).setOnClickListener(new DoneClickListener());
		View addAccount = rootView.findViewById(R.id.welcome_add_account);
		// GONE rather than INVISIBLE, so the hidden button takes no space in the layout; its click
		// listener is still attached below.
		addAccount.setVisibility(config.isMultiAccountEnabled() ? View.VISIBLE : View.GONE);
		addAccount.setOnClickListener(new AddAccountClickListener());
		// Casting throws ClassCastException if this fragment is hosted by any activity other than
		// WelcomeActivity.
		login.setText(((WelcomeActivity) requireActivity()).getAccountLogin());
		return rootView;
	}

	/**
	 * Callers set the activity result before calling this, because the result must be in place
	 * before finish() runs for it to reach the caller.
	 */
	private void finishWelcomeScreen() {
		Activity activity = requireActivity();
		// The permission screen is started from the still-running activity before finishing it, so
		// it opens on top as the welcome screen goes away; when no request is needed the activity
		// just finishes.
		if (Permission.POST_NOTIFICATIONS.shouldBeRequested(activity)) {
			Intent intent = new Intent(activity, NotificationPermissionActivity.class);
			startActivity(intent);
		}
		activity.finish();
	}

	/**
	 * Handles the done button: reports RESULT_OK and leaves through the shared finishing path.
	 */
	private class DoneClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			requireActivity().setResult(Activity.RESULT_OK);
			finishWelcomeScreen();
		}
	}

	/**
	 * Handles the add-account button: sets result code 2, logs an analytics event, then leaves
	 * through the shared finishing path.
	 */
	private class AddAccountClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// result code 2 asks the caller to continue with adding another account
			requireActivity().setResult(2);
			// The analytics call happens before finishWelcomeScreen, while the fragment is still
			// attached and getContext() is available.
			MailAppDependencies.analytics(getContext()).feedbackActionSend();
			finishWelcomeScreen();
		}
	}
}
