/*
 * Passes the AccountManagerSettings interface class to SetUpService and creates a new
 * AccountManagerSettingsImpl each time onCreateServiceImpl is called.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.server.AccountManagerSettingsImpl;
import ru.pelraro.serverapi.AccountManagerSettings;

class SetUpAccountManagerSettings extends SetUpService<AccountManagerSettings> {

    protected SetUpAccountManagerSettings() {
        super(AccountManagerSettings.class);
    }

    @Override
    public AccountManagerSettings onCreateServiceImpl(MailApplication app) {
        return new AccountManagerSettingsImpl();
    }
}
