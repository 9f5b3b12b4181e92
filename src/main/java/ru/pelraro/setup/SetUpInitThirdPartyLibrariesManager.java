/*
 * Supplies an InitThirdPartyLibrariesManager made with no arguments, so its creation takes nothing
 * from the application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.InitThirdPartyLibrariesManager;

public class SetUpInitThirdPartyLibrariesManager extends SetUpServiceLazy<InitThirdPartyLibrariesManager> {
    SetUpInitThirdPartyLibrariesManager() {
        super(InitThirdPartyLibrariesManager.class);
    }

    @Override
    public InitThirdPartyLibrariesManager onCreateServiceImpl(MailApplication app) {
        return new InitThirdPartyLibrariesManager();
    }
}
