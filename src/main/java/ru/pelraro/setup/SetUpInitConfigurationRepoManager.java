/*
 * Supplies the InitConfigurationRepoManager, built from the application context. The network
 * analytics and notification setup steps locate it to register listeners for the actual
 * configuration.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;

public class SetUpInitConfigurationRepoManager extends SetUpService<InitConfigurationRepoManager> {
    SetUpInitConfigurationRepoManager() {
        super(InitConfigurationRepoManager.class);
    }

    @Override
    public InitConfigurationRepoManager onCreateServiceImpl(MailApplication app) {
        return new InitConfigurationRepoManager(app.getApplicationContext());
    }
}
