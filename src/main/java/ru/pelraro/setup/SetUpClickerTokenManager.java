/*
 * Provides the ClickerTokenManager service lazily through SetUpServiceLazy; onCreateServiceImpl
 * builds a ClickerTokenManagerImpl around the application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.navigation.ClickerTokenManager;
import ru.pelraro.logic.navigation.ClickerTokenManagerImpl;

class SetUpClickerTokenManager extends SetUpServiceLazy<ClickerTokenManager> {

    protected SetUpClickerTokenManager() {
        super(ClickerTokenManager.class);
    }

    @Override
    public ClickerTokenManager onCreateServiceImpl(MailApplication app) {
        return new ClickerTokenManagerImpl(app);
    }
}
