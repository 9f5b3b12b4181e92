/*
 * Runs the phone registration screen on top of the shared auth activity: it sets up the layout and
 * action bar, reports a registration analytics event, and delegates snackbars to a
 * MailSnackbarUpdaterImpl. Registration state lives in the RegistrationMyComFragment held in
 * R.id.fragment. Back and home check its isAccountAdded flag, and once an account is added they
 * close through finishRegistration with RESULT_OK and authorization data. Restore parameters are
 * read from the launching intent through ReturnParams each time they are requested.
 */
package ru.pelraro.ui.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.BaseAuthActivity;
import ru.pelraro.logic.auth.BaseAuthDelegate;
import ru.pelraro.logic.navigation.restoreauth.ReturnParams;
import ru.pelraro.registration.RegFlowAnalytics;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.AuthDelegate;
import ru.pelraro.registration.ui.SignupConfirmDelegate;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.mailbox.RegistrationMyComFragment;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;

@AndroidEntryPoint
public class RegistrationPhoneActivity extends Hilt_RegistrationPhoneActivity implements SnackbarUpdater {

    private SnackbarUpdaterImpl snackbarUpdater;

    /**
     * Casts whatever fragment sits in R.id.fragment, so callers rely on the layout set up by
     * RegistrationActivityDesign placing a RegistrationMyComFragment there.
     */
    private RegistrationMyComFragment findRegistrationFragment() {
        return (RegistrationMyComFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /**
     * Progress is dismissed before the result is set and the activity finishes, so the caller
     * receives RESULT_OK together with the authorization intent data.
     */
    public void finishRegistration() {
        dismissProgress();
        setResult(RESULT_OK, getAuthorizationIntentData());
        finish();
    }

    @Override
    public void replaceSnackbar(SnackbarParams fromSnackbar, SnackbarParams toSnackbar) {
        snackbarUpdater.replaceSnackbar(fromSnackbar, toSnackbar);
    }

    @Override
    public boolean showSnackbar(SnackbarParams snackbarParams) {
        // Returns true unconditionally, whatever the updater does.
        snackbarUpdater.show(snackbarParams);
        return true;
    }

    @Override
    protected AuthDelegate createDelegate() {
        return new BaseAuthDelegate<BaseAuthActivity>() {
            @Override
            protected Intent createIntent(BaseAuthActivity activity, String value) {
                Intent intent = super.createIntent(activity, value);
                // Every intent this delegate creates carries show_reg_share set to true, on top of
                // the extras the base delegate adds.
                intent.putExtra("show_reg_share", true);
                return intent;
            }
        };
    }

    @Override
    protected String getIsRestore() {
        // Each restore getter rebuilds ReturnParams from the current intent instead of keeping a
        // cached copy.
        return ReturnParams.resolveIsRestore(ReturnParams.fromIntent(getIntent()));
    }

    @Override
    protected String getRestoreType() {
        return ReturnParams.resolveName(ReturnParams.fromIntent(getIntent()));
    }

    @Override
    protected String hasActiveAccounts() {
        return ReturnParams.resolveHasAccounts(ReturnParams.fromIntent(getIntent()));
    }

    @Override
    public void onAccountAdded() {
        findRegistrationFragment().completeRegistration();
    }

    @Override
    public void onAccountRegistered(SignupConfirmDelegate.RegistrationResult result, AccountData accountData, String verificationMethod, RegFlowAnalytics flowAnalytics) {
        // The register-account trace starts before the superclass handles the result, so the trace
        // covers that handling.
        PerformanceMonitor.getInstance(getApplicationContext()).registerAccountTrace().start();
        super.onAccountRegistered(result, accountData, verificationMethod, flowAnalytics);
    }

    @Override
    public void onBackPressed() {
        // Once the account is added, back finishes with RESULT_OK instead of the default back
        // behaviour.
        if (findRegistrationFragment().isAccountAdded()) {
            finishRegistration();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new RegistrationActivityDesign().setupLayout(this);
        initActionBar();

        // setup snackbars
        snackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) findViewById(R.id.coordinator_layout),
                LayoutInflater.from(this), this);

        // The registrationMycom analytics event is reported on each onCreate, including recreation
        // after a configuration change.
        MailAppDependencies.analytics(getApplicationContext()).registrationMycom();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Once the account has been added, the home button finishes with RESULT_OK, like back.
        if (item.getItemId() == android.R.id.home) {
            if (findRegistrationFragment().isAccountAdded()) {
                finishRegistration();
            } else {
                // Without an added account, home closes the activity without setting a result
                // here.
                finish();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void dismissSnackbar(final SnackbarParams snackbarParams) {
        snackbarUpdater.dismissSnackbar(snackbarParams);
    }
}
