/*
 * Registers a lazily built RefreshUserDataSettings with the application locator. The instance is
 * created from the application context only when the locator initialises it.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.RefreshUserDataSettings;

public class SetUpRefreshUserDataSettings extends SetUpServiceLazy<RefreshUserDataSettings> {

    protected SetUpRefreshUserDataSettings() {
        super(RefreshUserDataSettings.class);
    }

    @Override
    public RefreshUserDataSettings onCreateServiceImpl(MailApplication application) {
        return new RefreshUserDataSettings(application.getApplicationContext());
    }

}
