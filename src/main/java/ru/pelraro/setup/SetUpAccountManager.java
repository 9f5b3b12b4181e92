/*
 * Turns the authenticator's account manager option off, then builds an account manager wrapper
 * with default refresh parameters and stores it on the application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.DefaultRefreshParamsProvider;

class SetUpAccountManager implements SetUp {

    @Override
    public void setUp(final MailApplication app) {
        Authenticator.setAccountManagerOption(false);
        app.setAccountManagerWrapper(Authenticator.createAccountManagerWrapper(app, new DefaultRefreshParamsProvider()));
    }
}
