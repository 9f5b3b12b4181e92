package ru.pelraro.data.cmd.server;

import ru.pelraro.serverapi.AccountManagerSettings;

/**
 * The app's account type in the Android account manager.
 */
public class AccountManagerSettingsImpl implements AccountManagerSettings {

    public static final String ACCOUNT_TYPE = "com.my.mail";

    @Override
    public String getAccountType() {
        return ACCOUNT_TYPE;
    }
}
