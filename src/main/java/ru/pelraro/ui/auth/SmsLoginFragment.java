/*
 * Drives phone login by SMS code: the user enters a phone, requests a code or a call, then types
 * the code, which is submitted automatically once it reaches the length the server reported. Every
 * request goes through authenticateWithBundle with Authenticator.Type.SMS and a Bundle holding
 * "sms_phone". Replies arrive in onMessageHandle, whose visitor routes them to onCodeSent or
 * onLoginError. onCodeSent stores the code length, wait and normalized phone that later steps
 * depend on, then swaps the phone layout for the code layout with a countdown. Whether the code
 * layout was showing is saved and restored across recreation.
 */
package ru.pelraro.ui.auth;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AuthUtil;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseMessageVisitor;
import ru.pelraro.auth.LoginScreenFragment;
import ru.pelraro.auth.Message;
import ru.pelraro.logic.navigation.restoreauth.PhoneAuthParams;
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper;
import ru.pelraro.registration.ui.PhoneTextLengthChanged;
import ru.pelraro.registration.validator.PhoneNumberValidator;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.ui.fragments.view.CounterTextView;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.ContextResourceProvider;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.PhoneUtils;
import ru.pelraro.widget.PhoneEditor;

public class SmsLoginFragment extends MailLoginScreenFragment {

    private static final Log LOG = Log.getLog("SmsLoginFragment");

    private View requestCallView;
    private View supportView;
    private View requestCodeButton;
    private PhoneEditor phoneEditor;
    private PhoneEnable phoneEnable;
    private CounterTextView counterLabel;
    /**
     * Expected code length from the last code-sent reply or saved state; it is 0 until then, and
     * the password watcher's auto-submit stays off while it is 0.
     */
    private int smsCodeLength;
    /**
     * Set by requestCall so the next onCodeSent shows the call countdown instead of the SMS one;
     * onCodeSent clears it again.
     */
    private boolean callRequested;
    /**
     * Keeps the password watcher from submitting twice: it is set when the text first reaches the
     * code length and cleared by the next change.
     */
    private boolean codeFilled;
    /**
     * Start value for the code-screen countdown, taken from the reply's sms_code_wait or from
     * saved state.
     */
    private int smsCodeWait;
    private View requestCodeLayout;
    private View passwordLayout;
    /**
     * Normalized phone returned with the code-sent reply; the login request sends this value, not
     * the editor text.
     */
    private String smsPhone;

    @Override
    protected String getScreenName() {
        return "LoginMycom";
    }

    @Override
    protected String getDomain() {
        return "my.com";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sms_authorization, container, false);
        // Order matters here: the phone editor, error delegate, layouts and counter must all exist
        // before fillViewsFromExtras, which may send an SMS request at once, and before
        // restoreSmsState, which switches to the code layout.
        setupPasswordField(rootView);
        setupPhoneField(rootView);
        errorDelegate = createErrorDelegate(rootView);
        rootView.findViewById(R.id.sign_in).setOnClickListener(v -> handleLoginClick());
        requestCodeLayout = rootView.findViewById(R.id.request_code_layout);
        passwordLayout = rootView.findViewById(R.id.password_layout);
        requestCallView = rootView.findViewById(R.id.request_call);
        supportView = rootView.findViewById(R.id.support);
        counterLabel = (CounterTextView) rootView.findViewById(R.id.info_counter_label);
        setupButtons(rootView);
        if (getServiceResources().showLogo()) {
            LoginScreenFragment.setLogo(rootView, getServiceResources().getLogoResourceId());
        }
        // Extras are applied only on first creation; after recreation the saved state read below
        // is used instead.
        if (savedInstanceState == null) {
            fillViewsFromExtras();
        }
        restoreSmsState(savedInstanceState);
        MailAppDependencies.analytics(getContext()).loginMyComView();
        return rootView;
    }

    private void showCallCounter() {
        // Used after a call was requested: the call option is hidden, and when the counter started
        // at 60 completes it gives way to the support link.
        requestCallView.setVisibility(View.GONE);
        counterLabel.setVisibility(View.VISIBLE);
        counterLabel.setCounterText(getString(R.string.request_call_timeout));
        counterLabel.start(60);
        counterLabel.setCompleteListener(new CounterTextView.CounterCompleteListener() {
            @Override
            public void onComplete() {
                counterLabel.setVisibility(View.GONE);
                supportView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void updateRequestButton() {
        requestCodeButton.setEnabled(phoneEnable.enabled);
    }

    private void showSmsCodeCounter() {
        // Moves to code entry: it focuses the code field, swaps the request layout for the code
        // layout and disables the phone editor, so the number can't change once a code was sent.
        // When the countdown completes, the request-call option appears.
        getPasswordView().requestFocus();
        counterLabel.setVisibility(View.VISIBLE);
        counterLabel.setCounterText(getString(R.string.sms_code_timeout));
        counterLabel.start(smsCodeWait);
        counterLabel.setCompleteListener(new CounterTextView.CounterCompleteListener() {
            @Override
            public void onComplete() {
                requestCallView.setVisibility(View.VISIBLE);
                counterLabel.setVisibility(View.GONE);
            }
        });
        passwordLayout.setVisibility(View.VISIBLE);
        requestCodeLayout.setVisibility(View.GONE);
        phoneEditor.setEnabled(false);
    }

    private String getEnteredCode() {
        // Trimmed and lowercased, so the length check and the submitted code both ignore
        // surrounding spaces and case.
        return (getPasswordView().getText() + "").toLowerCase().trim();
    }

    @Override
    protected void focusLoginField() {
        showKeyboardFor(phoneEditor);
    }

    public String getPhone() {
        return phoneEditor.getPhone();
    }

    private void requestCall() {
        LOG.d("requestCall()");
        errorDelegate.hideError();
        // Same bundle as an SMS request plus request_call; callRequested is set before sending so
        // onCodeSent can pick the call countdown.
        Bundle authData = new Bundle();
        authData.putString("sms_phone", getPhone());
        authData.putBoolean("request_call", true);
        callRequested = true;
        authenticateWithBundle(null, null, Authenticator.Type.SMS, authData);
    }

    private void validateAndRequestCall() {
        // On an invalid phone nothing is sent: the editor gets focus with the cursor at the end,
        // and the validator's message is shown.
        final PhoneNumberValidator phoneValidator = new PhoneNumberValidator(ContextResourceProvider.fromContext(getActivity()));
        UserDataValidator.Result phoneValidationResult = phoneValidator.getValidationResult(getPhone());
        if (phoneValidationResult.isError()) {
            phoneEditor.requestFocus();
            phoneEditor.setSelection(String.valueOf(phoneEditor.getText()).length());
            errorDelegate.showError(phoneValidationResult.getErrorMessage(ContextResourceProvider.fromContext(getActivity())));
            return;
        }

        requestCall();
    }

    private void validateAndRequestCode() {
        // Same validation as validateAndRequestCall, followed by an SMS code request instead of a
        // call.
        final PhoneNumberValidator phoneValidator = new PhoneNumberValidator(ContextResourceProvider.fromContext(getActivity()));
        UserDataValidator.Result phoneValidationResult = phoneValidator.getValidationResult(getPhone());
        if (phoneValidationResult.isError()) {
            phoneEditor.requestFocus();
            phoneEditor.setSelection(String.valueOf(phoneEditor.getText()).length());
            errorDelegate.showError(phoneValidationResult.getErrorMessage(ContextResourceProvider.fromContext(getActivity())));
            return;
        }

        sendSmsRequest();
    }

    private void handleLoginClick() {
        LOG.d("requestLoginClick()");
        // With no network only a toast is shown, and the entered code is kept.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            showToast2(getString(R.string.sms_auth_error_no_network), true);
            return;
        }
        // The check runs for any length of zero or more; e.g. with a reported length of 6, "12345"
        // clears the field and shows invalid_code. A negative length skips the check.
        if (smsCodeLength >= 0 && !(getEnteredCode().length() == smsCodeLength)) {
            getPasswordView().setText("");
            getPasswordView().requestFocus();
            showToast2(getString(R.string.invalid_code), true);
            return;
        }
        sendLoginRequest();
    }

    private void fillPhoneFromAccount() {
        // Reads the phone stored on the account named by the extra login; if one is found, it
        // fills the editor and requests a code right away without user action.
        if (!TextUtils.isEmpty(getExtraLogin())) {
            final String accountPhone = PhoneUtils.addPlusPrefix(Authenticator.getAccountManagerWrapper(getActivity())
                    .getUserData(new Account(getExtraLogin(), "com.my.mail"), "phone_number"));
            LOG.d("Try to use phone from account manager: " + accountPhone);
            if (!TextUtils.isEmpty(accountPhone)) {
                phoneEditor.setText(accountPhone);
                sendSmsRequest();
            }
        }
    }

    private void fillPhoneFromIntent() {
        final Activity activity = getActivity();
        if (activity != null) {
            // A phone passed under this extra is only placed in the editor; no request is sent.
            final String registeredPhone = activity.getIntent().getStringExtra(
                    "REGISTER_NEW_MYCOM_ACCOUNT");
            if (!TextUtils.isEmpty(registeredPhone)) {
                phoneEditor.setText(registeredPhone);
            }
        }
    }

    private void restoreSmsState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Code values are restored and the code screen reopened only when the code layout was
        // visible at save time; otherwise the fields keep their defaults.
        boolean codeInput = savedInstanceState.getBoolean("code_input", false);
        if (codeInput) {
            smsCodeLength = savedInstanceState.getInt("sms_code_length", 0);
            smsCodeWait = savedInstanceState.getInt("sms_code_wait", 0);
            smsPhone = savedInstanceState.getString("sms_code_phone");
            showSmsCodeCounter();
        }
    }

    private void sendLoginRequest() {
        LOG.d("sendLoginRequest()");
        Bundle authData = new Bundle();
        // Uses the normalized phone from the code-sent reply, not the editor text.
        authData.putString("sms_phone", smsPhone);
        authenticateWithBundle(null, getEnteredCode(), Authenticator.Type.SMS, authData);
        MailAppDependencies.analytics(getContext()).loginMyComAction("SubmitCode");
    }

    private void sendSmsRequest() {
        LOG.d("sendSmsRequest()");
        errorDelegate.hideError();
        Bundle authData = new Bundle();
        // Sends the raw editor phone; the server's normalized form comes back in onCodeSent.
        authData.putString("sms_phone", getPhone());
        authenticateWithBundle(null, null, Authenticator.Type.SMS, authData);
        MailAppDependencies.analytics(getContext()).loginMyComAction("RequestCode");
    }

    @Override
    protected void fillViewsFromExtras() {
        LOG.d("Fill view from extra login: " + getExtraLogin());
        // The account phone is applied first and may trigger a request; an intent phone, if
        // present, then overwrites the editor text.
        fillPhoneFromAccount();
        fillPhoneFromIntent();
    }

    /**
     * messageId is used as a string resource id, and its toast is shown for every error, including
     * the case handled like a sent code.
     */
    public void onLoginError(Bundle result) {
        int errorCode = result.getInt("errorCode");
        int messageId = result.getInt("errorMessage");
        // error code 28 is handled like a sent code
        if (errorCode == 28) {
            onCodeSent(result);
        } else {
            // Other errors end the progress and return focus to the phone editor, with the cursor
            // at the end, so the number can be corrected.
            dismissProgress();
            phoneEditor.requestFocus();
            phoneEditor.setSelection(String.valueOf(phoneEditor.getText()).length());
        }
        showToast2(getString(messageId), true);
    }

    public void onCodeSent(Bundle result) {
        dismissProgress();
        // These three values drive the code check, the countdown and the login request, and
        // onSaveInstanceState persists them.
        smsCodeLength = result.getInt("sms_code_size");
        smsCodeWait = result.getInt("sms_code_wait");
        smsPhone = result.getString("normalized_phone");
        if (callRequested) {
            callRequested = false;
            showCallCounter();
        } else {
            showSmsCodeCounter();
        }
    }

    @Override
    public void onRegistrationRequired(Bundle bundle) {
        super.onRegistrationRequired(bundle);
        MailAppDependencies.analytics(getContext()).loginMyComAction("Register");
    }

    @Override
    public void onInvalidPassword(Bundle bundle) {
        // Clearing the field also resets codeFilled through the watcher, so the next full code is
        // submitted again.
        errorDelegate.showError(getString(R.string.sms_auth_invalid_code));
        getPasswordView().setText("");
        MailAppDependencies.analytics(getContext()).loginMyComErrorInvalidCode();
    }

    @Override
    public void onMessageHandle(Message msg) {
        // The base handler runs first; the visitor then routes code-send success and failure to
        // onCodeSent and onLoginError.
        super.onMessageHandle(msg);
        msg.accept(new UIAhthVisitor());
    }

    private void setupButtons(View rootView) {
        rootView.findViewById(R.id.request_call_button).setOnClickListener(new RequestCallClickListener());
        rootView.findViewById(R.id.support_button).setOnClickListener(new SupportClickListener());
        requestCodeButton = rootView.findViewById(R.id.request_code);
        // The request-code button is looked up as optional; its listener is attached only when the
        // layout has it.
        if (requestCodeButton != null) {
            requestCodeButton.setOnClickListener(new RequestCodeClickListener());
        }
    }

    private void setupPasswordField(View rootView) {
        super.setPasswordView((EditText) rootView.findViewById(R.id.password));
        getPasswordView().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = s.toString();
                // Submits the first time the raw text length equals a non-zero code length; any
                // other change, including one that keeps the full length, clears codeFilled so a
                // later edit can submit again.
                if (smsCodeLength != 0 && code.length() == smsCodeLength && !codeFilled) {
                    codeFilled = true;
                    handleLoginClick();
                } else {
                    codeFilled = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void setupPhoneField(View rootView) {
        phoneEditor = (PhoneEditor) rootView.findViewById(R.id.phone);
        Drawable loginPhone = getContext().getDrawable(R.drawable.ic_login_phone);
        phoneEditor.setCompoundDrawablesWithIntrinsicBounds(loginPhone, null, null, null);
        // PhoneEnable receives the editor's validation changes and toggles the request-code button
        // through updateRequestButton.
        phoneEditor.setPhoneChanged(phoneEnable = new PhoneEnable());
    }

    @Override
    protected void restoreSession(Context context) {
        final boolean hasAccounts = AuthUtil.hasAppAccounts(context);
        // Passes the raw editor text and whether any app accounts exist to SessionRestoreHelper,
        // which schedules the return.
        final PhoneAuthParams params = new PhoneAuthParams(phoneEditor.getText()
                .toString(), hasAccounts);
        final SessionRestoreHelper sessionRestoreHelper = new SessionRestoreHelper(context);
        sessionRestoreHelper.scheduleReturn(params);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The code layout's visibility is the marker restoreSmsState reads to decide whether to
        // reopen the code screen.
        bundle.putBoolean("code_input", passwordLayout.getVisibility() == View.VISIBLE);
        bundle.putInt("sms_code_length", smsCodeLength);
        bundle.putInt("sms_code_wait", smsCodeWait);
        bundle.putString("sms_code_phone", smsPhone);
    }

    private class RequestCallClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            validateAndRequestCall();
        }
    }

    private class RequestCodeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            validateAndRequestCode();
        }
    }

    private class SupportClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens the support_url string resource with an ACTION_VIEW intent.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.support_url)));
            startActivity(browserIntent);
        }
    }

    private class PhoneEnable implements PhoneTextLengthChanged {
        private boolean enabled;

        @Override
        public void onPhoneValidationChanged(boolean isPhoneCorrect) {
            // Stored for updateRequestButton, which enables the request-code button only while the
            // editor reports a correct phone.
            enabled = isPhoneCorrect;
            updateRequestButton();
        }
    }

    /**
     * Overrides only the SMS send callbacks; all other message kinds get BaseMessageVisitor's
     * handling.
     */
    private class UIAhthVisitor extends BaseMessageVisitor {
        @Override
        public void onSmsCodeSendSuccess(Message msg) {
            onCodeSent(msg.getBundle());
        }

        @Override
        public void onSmsCodeSendFail(Message msg) {
            onLoginError(msg.getBundle());
        }
    }
}
