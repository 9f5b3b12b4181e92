/*
 * During background setup, asks the account manager wrapper to prefetch user data, passing false
 * as its only argument.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.auth.Authenticator

class SetUpPrefetchUserData : SetUpAsync() {
    override fun setUpInBackground(application: MailApplication) {
        Authenticator.getAccountManagerWrapper(application).prefetchUserData(false);
    }
}
