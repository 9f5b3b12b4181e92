/*
 * Registers a FacebookAppCheckerImpl, built from the application context, under the
 * FacebookAppChecker interface; only package code such as SetUpFactory can construct this
 * package-private step.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.FacebookAppChecker;
import ru.pelraro.util.FacebookAppCheckerImpl;

class SetUpFacebookAppChecker extends SetUpServiceLazy<FacebookAppChecker> {

    protected SetUpFacebookAppChecker() {
        super(FacebookAppChecker.class);
    }

    @Override
    public FacebookAppChecker onCreateServiceImpl(MailApplication application) {
        return new FacebookAppCheckerImpl(application.getApplicationContext());
    }
}
