/*
 * Shows the screen where the user types a confirmation code for a phone number, which is submitted
 * automatically once it reaches the expected length. It also moves through serializable screen
 * states as countdowns finish. The first countdown leads to a request-call button; a successful
 * call request starts a second countdown, which leads to a contact-support button. Server calls go
 * through access events that read the login, reg token and code from the fragment when they run
 * and report back through listeners. Those listeners hide the progress indicator and touch views
 * only while the fragment is still added.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.io.Serializable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.ui.BackgroundFromNetworkSetter;
import ru.pelraro.ui.fragments.view.CounterTextView;
import ru.pelraro.ui.writemail.FeedbackActivity;

public class ConfirmPhoneFragment extends BasePhoneFragment {

	/**
	 * Submits the entered code for checking; on failure it clears the field and shows the error,
	 * and on success it hands the returned reg token to the settings interface.
	 */
	private static class RequestCheckPhoneConfirmEvent extends FragmentAccessEvent<ConfirmPhoneFragment, DataManager.CheckPhoneConfirmListener> {
		private static final long serialVersionUID = 7225124342663981031L;

		protected RequestCheckPhoneConfirmEvent(ConfirmPhoneFragment owner) {
			super(owner);
		}

		@Override
		public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
			ConfirmPhoneFragment owner = getOwnerOrThrow();
			// Passes the login, current reg token and entered code to the data manager, with this
			// event as the callback target, then shows progress.
			getDataManagerOrThrow().deleteMessages(accessCallBackHolder, owner.getLogin(), owner.getRegToken(), owner.getCode(), this);
			owner.showProgress();
		}

		@NonNull
		@Override
		protected DataManager.CheckPhoneConfirmListener getCallHandler(@NonNull final ConfirmPhoneFragment fragment) {
			return new DataManager.CheckPhoneConfirmListener() {

				@Override
				public void onPhoneCheckError(RequestError error) {
					// Progress is hidden even when the fragment is detached; only the view and
					// navigation work below is skipped.
					fragment.hideProgress();
					if (fragment.isAdded()) {
						// Clearing the field lets the user type again; afterTextChanged then sees
						// length 0, so nothing is resubmitted unless the code length is 0.
						fragment.codeEditText.setText(null);
						fragment.showRequestError(error);
						// Too many attempts closes the settings screen instead of leaving the user
						// on a code they can no longer use.
						if (error.getType() == RequestError.Type.ATTEMPTS_EXCEEDED) {
							fragment.getSettingsInterface().onSettingsClosed();
						}
					}
				}

				@Override
				public void onSuccess(String regToken) {
					fragment.hideProgress();
					if (fragment.isAdded()) {
						fragment.getSettingsInterface().showPhoneNumber(regToken);
					}
				}
			};
		}
	}

	/**
	 * Asks the data manager for a phone call; on success the new reg token, code length and wait
	 * time replace the current ones and the second countdown starts.
	 */
	private static class RequestPhoneCallEvent extends FragmentAccessEvent<ConfirmPhoneFragment, DataManager.AccountActionListener> {
		private static final long serialVersionUID = 7265124342663981031L;

		protected RequestPhoneCallEvent(ConfirmPhoneFragment owner) {
			super(owner);
		}

		@Override
		public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
			ConfirmPhoneFragment owner = getOwnerOrThrow();
			getDataManagerOrThrow().checkPhone(
					accessCallBackHolder, owner.getLogin(), owner.getRegToken(), this
			);
			owner.showProgress();
		}

		@NonNull
		@Override
		protected DataManager.AccountActionListener getCallHandler(@NonNull final ConfirmPhoneFragment fragment) {
			return new DataManager.AccountActionListener() {

				@Override
				public void onActionError(RequestError error) {
					fragment.hideProgress();
					if (fragment.isAdded()) {
						fragment.showRequestError(error);
					}
				}

				@Override
				public void onActionSuccess(String regToken, int codeLength, int waitSeconds) {
					fragment.hideProgress();
					if (fragment.isAdded()) {
						fragment.applyConfirmRequest(regToken, codeLength, waitSeconds);
					}
				}
			};
		}
	}

	/**
	 * codeLength, regToken and waitSeconds come from the arguments on first creation and from the
	 * saved bundle afterwards; the keys must match onSaveInstanceState.
	 */
	private int codeLength;
	private String regToken;
	private int waitSeconds;
	private EditText codeEditText;
	private View contactSupportView;
	private View contactSupportButton;
	private View requestCallButton;
	private View requestCallView;
	/**
	 * Current stage of the screen; it is saved whole in the instance state and re-applied to the
	 * views in onCreateView.
	 */
	private ScreenState state;
	private CounterTextView counterView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			state = new WaitingPhoneCodeState();
			// getArguments() must carry these keys; a missing int reads as 0, and a 0 code length
			// would make an empty field count as complete.
			regToken = getArguments().getString("reg_token");
			codeLength = getArguments().getInt("code_length");
			waitSeconds = getArguments().getInt("wait_seconds");
		} else {
			state = (ScreenState) savedInstanceState.getSerializable("state_screen_state");
			regToken = savedInstanceState.getString("reg_token");
			codeLength = savedInstanceState.getInt("code_length");
			waitSeconds = savedInstanceState.getInt("wait_seconds");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.confirm_phone_fragment, null);

		loadAvatar(view);
		bindAccountInfo(view);
		((TextView) view.findViewById(R.id.phone)).setText(getPhone());
		counterView = (CounterTextView) view.findViewById(R.id.info_counter_label);
		codeEditText = (EditText) view.findViewById(R.id.code_text);
		codeEditText.requestFocus();
		requestCallView = view.findViewById(R.id.request_call_view);
		contactSupportView = view.findViewById(R.id.contact_support_view);
		// The length filter stops input at codeLength characters, so with a length of 6 the sixth
		// digit completes the code and a seventh is rejected.
		codeEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(codeLength)});
		codeEditText.addTextChangedListener(codeTextWatcher);
		requestCallButton = view.findViewById(R.id.request_call_btn);
		contactSupportButton = view.findViewById(R.id.contact_support_btn);
		requestCallButton.setOnClickListener(requestCallClickListener);
		contactSupportButton.setOnClickListener(contactSupportClickListener);
		// Must run after every view field above is bound, because each state's showStage writes to
		// these views directly.
		state.showStage(this);

		BackgroundFromNetworkSetter.create(getActivity(), (ImageView) view.findViewById(R.id.picture_background), R.color.bg_placeholder).apply();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks for the keyboard on each resume, since the code field already has focus from
		// onCreateView.
		imm.showSoftInput(codeEditText, InputMethodManager.SHOW_IMPLICIT);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("state_screen_state", state);
		outState.putString("reg_token", regToken);
		outState.putInt("code_length", codeLength);
		outState.putInt("wait_seconds", waitSeconds);
	}

	protected String getCode() {
		return codeEditText.getText().toString();
	}

	public EditText getCodeEditText() {
		return codeEditText;
	}

	public String getRegToken() {
		return regToken;
	}

	protected void checkPhoneConfirm(String code, String login, String regToken) {
		// The event reads code, login and token from the fragment in access, not from these
		// arguments.
		getAccessorComponent().access(new RequestCheckPhoneConfirmEvent(this));
	}

	protected void requestPhoneCall(String login, String regToken) {
		getAccessorComponent().access(new RequestPhoneCallEvent(this));
		MailAppDependencies.analytics(getContext()).phoneNumberAction("ConfirmOld_RequestCall");
	}

	/**
	 * Order matters: the token and length must be set before the waiting state starts its
	 * countdown with the new waitSeconds.
	 */
	protected void applyConfirmRequest(String regToken, int securityCodeLength, int interval) {
		setRegToken(regToken);
		setCodeLength(securityCodeLength);
		setWaitSeconds(interval);
		showWaitingCallState();
	}

	protected void setCodeLength(int length) {
		codeLength = length;
		// The text is cleared before the filter is replaced, so an old code longer than the new
		// length is never left in the field.
		codeEditText.setText(null);
		codeEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(codeLength)});
	}

	protected void setRegToken(String regToken) {
		this.regToken = regToken;
	}

	protected void showWaitingCallState() {
		state = new WaitingCallState();
		state.showStage(this);
	}

	protected void setWaitSeconds(int seconds) {
		waitSeconds = seconds;
	}

	protected void openContactSupport() {
		Intent intent = new Intent(getActivity(), FeedbackActivity.class);
		startActivity(intent);
		MailAppDependencies.analytics(getContext()).phoneNumberAction("ConfirmOld_ContactSupport");
	}

	/**
	 * Fires when the first countdown ends and switches to the stage that offers a phone call.
	 */
	private CounterTextView.CounterCompleteListener requestCallListener = new CounterTextView.CounterCompleteListener() {

		@Override
		public void onComplete() {
			state = new RequestCallState();
			state.showStage(ConfirmPhoneFragment.this);
		}
	};

	/**
	 * Fires when the countdown after a call request ends and switches to the stage that offers
	 * contact support.
	 */
	private CounterTextView.CounterCompleteListener contactSupportListener = new CounterTextView.CounterCompleteListener() {

		@Override
		public void onComplete() {
			state = new ContactSupportState();
			state.showStage(ConfirmPhoneFragment.this);
		}
	};

	private TextWatcher codeTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Submits only when the length equals codeLength exactly and only when the network
			// check passes; otherwise that check reports the no-internet message.
			if (s.length() == codeLength) {
				if (ConfirmPhoneFragment.this.checkNetworkOrReportError(R.string.no_internet_phone_confirm)) {
					ConfirmPhoneFragment.this.checkPhoneConfirm(
							ConfirmPhoneFragment.this.getCode(),
							ConfirmPhoneFragment.this.getLogin(),
							ConfirmPhoneFragment.this.regToken
					);
				}
			}
		}
	};

	private View.OnClickListener requestCallClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (checkNetworkOrReportError(R.string.no_internet_request_call)) {
				requestPhoneCall(getLogin(), regToken);
			}
		}
	};

	private View.OnClickListener contactSupportClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			openContactSupport();
		}
	};

	/**
	 * States hold no fields, so saving one to the bundle keeps only which stage was active.
	 */
	private static abstract class ScreenState implements Serializable {

		abstract void showStage(ConfirmPhoneFragment fragment);
	}

	private static class WaitingPhoneCodeState extends ScreenState {

		@Override
		public void showStage(ConfirmPhoneFragment fragment) {
			fragment.counterView.setVisibility(View.VISIBLE);
			fragment.requestCallView.setVisibility(View.GONE);
			fragment.contactSupportView.setVisibility(View.GONE);
			handleCount(fragment, R.string.code_wait, fragment.requestCallListener);
		}

		/**
		 * Swaps the counter's text and completion listener, but starts a new countdown of
		 * waitSeconds only when the counter is not already running, so a running countdown is
		 * kept.
		 */
		protected void handleCount(ConfirmPhoneFragment fragment, int stringResource, CounterTextView.CounterCompleteListener listener) {
			fragment.counterView.setCounterText(fragment.getString(stringResource));
			fragment.counterView.setCompleteListener(listener);
			if (fragment.counterView.getStatus() != CounterTextView.Status.RUNNING) {
				fragment.counterView.start(fragment.waitSeconds);
			}
		}
	}

	/**
	 * Reuses handleCount from the parent state with the call-wait text, and leads to contact
	 * support instead of to a call request.
	 */
	private static class WaitingCallState extends WaitingPhoneCodeState {

		@Override
		public void showStage(ConfirmPhoneFragment fragment) {
			fragment.counterView.setVisibility(View.VISIBLE);
			fragment.contactSupportView.setVisibility(View.GONE);
			fragment.requestCallView.setVisibility(View.GONE);
			handleCount(fragment, R.string.request_call_wait, fragment.contactSupportListener);
		}
	}

	private static class RequestCallState extends ScreenState {

		@Override
		public void showStage(ConfirmPhoneFragment fragment) {
			fragment.counterView.setVisibility(View.VISIBLE);
			fragment.contactSupportView.setVisibility(View.GONE);
			fragment.requestCallView.setVisibility(View.VISIBLE);
			// Replaces the countdown text with fixed info text while the call button is visible.
			fragment.counterView.setText(R.string.request_call_info);
		}
	}

	private static class ContactSupportState extends ScreenState {

		@Override
		public void showStage(ConfirmPhoneFragment fragment) {
			// Leaves the counter's visibility as it was and only replaces its text.
			fragment.requestCallView.setVisibility(View.GONE);
			fragment.contactSupportView.setVisibility(View.VISIBLE);
			fragment.counterView.setText(R.string.contact_support_info);
		}
	}

}
