package ru.pelraro.registration.ui;

import ru.pelraro.registration.RegFlowAnalytics;

/**
 * The registration screen that adds the newly registered account and signs it in.
 */
public interface ConfirmationActivityInterface {

    void onAccountRegistered(SignupConfirmDelegate.RegistrationResult registrationResult, AccountData accountData,
                             String accType, RegFlowAnalytics analytics);
}
