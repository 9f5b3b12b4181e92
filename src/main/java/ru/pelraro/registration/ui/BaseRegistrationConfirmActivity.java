/*
 * Host activity that finishes a registration. It turns a registration result into an
 * authentication bundle, passes it to onAuthSucceeded and then logs success analytics. It owns one
 * progress dialog, created in onCreate and shared by both showProgress variants and
 * updateProgress. The dialog is dismissed on stop and when an account is added. Subclasses can
 * override the @Keep string getters to change the restore-related analytics values.
 */
package ru.pelraro.registration.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.Keep;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.AnalyticUtilKt;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.bind.SocialLoginInfoHolder;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.registration.RegFlowAnalytics;
import ru.pelraro.registration.Statistic;
import ru.pelraro.registration.ui.vkid.UserRegisteredByVKIDHolder;
import ru.pelraro.widget.FileSendingProgressDialog;

@AndroidEntryPoint
abstract public class BaseRegistrationConfirmActivity extends Hilt_BaseRegistrationConfirmActivity implements ProgressActivityInterface, ConfirmationActivityInterface {

    /**
     * Created in onCreate; showProgress or updateProgress before that would throw
     * NullPointerException.
     */
    private FileSendingProgressDialog mProgressDialog;

    /**
     * Field-injected by Hilt, which requires the field not to be private.
     */
    @Inject
    Analytics analytics;

    @Override
    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Default analytics value for a plain, non-restore registration; subclasses override it.
     */
    @Keep
    protected String getIsRestore() {
        return "false";
    }

    @Keep
    protected String getRestoreType() {
        return "NotRestore";
    }

    /**
     * Reports "NotRestore" as its default value, the same text as getRestoreType.
     */
    @Keep
    protected String hasActiveAccounts() {
        return "NotRestore";
    }

    @Override
    public void onAccountAdded() {
        // The dialog is closed before the base class handles the new account.
        dismissProgress();
        super.onAccountAdded();
    }

    @Override
    public void onAccountRegistered(SignupConfirmDelegate.RegistrationResult registrationResult, AccountData accountData, String accType, RegFlowAnalytics analytics) {
        // The registration flag is stored in default shared preferences before the result bundle
        // is built.
        Statistic.setRegistrationFlag(PreferenceManager.getDefaultSharedPreferences(this), true);
        String socialType = "none";
        final Bundle result = new Bundle();
        // "authtoken", "authAccount" and "password" are the standard AccountManager keys for
        // token, account name and password; the cookie acts as the auth token.
        result.putString("authtoken", registrationResult.getCookie());
        result.putString("ru.pelraro.oauth2.refresh", registrationResult.getRefreshToken());
        result.putString("ru.pelraro.oauth2.access", registrationResult.getAccessToken());
        result.putString("authAccount", accountData.getEmail());
        result.putString("password", accountData.getPassword());
        result.putString("mailru_accountType", accType);
        result.putString("account_key_first_name", accountData.getUserName());
        result.putString("account_key_last_name", accountData.getSurName());
        result.putString("sms_phone", accountData.getPhone());
        result.putBoolean("FROM_REGISTRATION", true);
        result.putString("account_key_parent_control_bounded_parent_account", accountData.getParentEmail());
        // The force-collector flag is copied only when the intent has extras, with false when the
        // key is missing.
        final Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            result.putBoolean("NEED_FORCE_CREATE_COLLECTOR",
                    intentExtras.getBoolean("NEED_FORCE_CREATE_COLLECTOR", false));
        }

        // Authentication starts, with its progress dialog, before the bind checks and analytics
        // below run.
        onAuthSucceeded(result);
        if (SocialLoginInfoHolder.getBindType() != null) {
            socialType = SocialLoginInfoHolder.getBindType().getStringToken();
            // Only a VK bind is logged as a successful bind and recorded by email in
            // UserRegisteredByVKIDHolder; other bind types only set socialType.
            if (socialType.equals(CredentialsExchanger.SocialBindType.VK.getStringToken())) {
                this.analytics.onSuccessVkBind(accountData.getEmail(), "signup");
                UserRegisteredByVKIDHolder userRegisteredByVKIDHolder = new UserRegisteredByVKIDHolder(getApplicationContext());
                userRegisteredByVKIDHolder.setWasBindFor(accountData.getEmail(), true);
            }
        }
        String accountCategory = AnalyticUtilKt.getAccountCategory(accountData);
        // Two success events are sent: a detailed one with restore fields, the flow's toString,
        // the category, the email and the social type, then one with the category alone.
        this.analytics.registrationResultSuccess(getRestoreType(), getIsRestore(), hasActiveAccounts(), analytics.toString(), accountCategory, accountData.getEmail(), socialType);
        this.analytics.registrationResultSuccess(accountCategory);
    }

    @Override
    protected void onAuthSucceeded(Bundle result) {
        // The progress dialog is shown before the base class runs, so it is visible while
        // authentication proceeds.
        showProgress(getString(R.string.progress_auth));
        super.onAuthSucceeded(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProgressDialog = new FileSendingProgressDialog(this, getString(R.string.registration_title), "");
    }

    @Override
    protected void onStop() {
        // Dismissed on every stop so the dialog is not left showing while the activity is not
        // visible.
        dismissProgress();
        super.onStop();
    }

    @Override
    public void showProgress(String message) {
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(message);
        // This indeterminate variant cannot be cancelled by the user; it stays up until
        // dismissProgress.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void updateProgress(long progress, long total) {
        // Both values are narrowed to int, so numbers above 2147483647 wrap, e.g. 3000000000
        // becomes negative.
        mProgressDialog.setMax((int) total);
        mProgressDialog.setProgress((int) progress);
    }

    /**
     * Switches the shared dialog to determinate mode with a title and a positive button; it keeps
     * whatever cancelable setting was last applied.
     */
    public void showProgress(String title, String message, String positiveText, DialogInterface.OnClickListener positiveClickListener) {
        mProgressDialog.setTitle(title);
        mProgressDialog.setMessage(message);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveClickListener);
        mProgressDialog.show();
    }
}
