/*
 * Provides the CookieSanitizeManager service lazily through SetUpServiceLazy; onCreateServiceImpl
 * builds a CookieSanitizeManagerImpl around the application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.navigation.CookieSanitizeManagerImpl;
import ru.pelraro.serverapi.CookieSanitizeManager;

class SetUpCookieSanitizedManager extends SetUpServiceLazy<CookieSanitizeManager> {

    protected SetUpCookieSanitizedManager() {
        super(CookieSanitizeManager.class);
    }

    @Override
    public CookieSanitizeManager onCreateServiceImpl(MailApplication app) {
        return new CookieSanitizeManagerImpl(app);
    }
}
