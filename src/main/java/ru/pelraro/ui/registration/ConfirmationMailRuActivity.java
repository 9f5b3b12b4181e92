package ru.pelraro.ui.registration;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.registration.RegFlowAnalytics;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.SignupConfirmDelegate;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;

/**
 * The app's confirmation step of a mail.ru registration: the shared confirmation screen
 * (phone code or check question), whose registered account is measured by the same
 * "register account" trace as the phone registration.
 */
@AndroidEntryPoint
public class ConfirmationMailRuActivity extends Hilt_ConfirmationMailRuActivity {

    @Override
    public void onAccountRegistered(SignupConfirmDelegate.RegistrationResult result, AccountData accountData, String verificationMethod, RegFlowAnalytics flowAnalytics) {
        // The trace starts before super so that it also covers the registration work done by the
        // base class.
        PerformanceMonitor.getInstance(getApplicationContext()).registerAccountTrace().start();
        super.onAccountRegistered(result, accountData, verificationMethod, flowAnalytics);
    }
}
