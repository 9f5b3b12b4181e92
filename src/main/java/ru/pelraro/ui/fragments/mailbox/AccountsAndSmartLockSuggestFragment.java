/*
 * Login suggestion fragment whose authenticator type, suggestion settings and IMAP-only flag all
 * come from the current app configuration. Each call reads the configuration again, so changes to
 * it take effect on the next call.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.LoginSuggestFragment;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.auth.LoginSuggestSettingsImpl;
import ru.pelraro.utils.Locator;

public class AccountsAndSmartLockSuggestFragment extends LoginSuggestFragment {

    /**
     * The type is resolved from the login alone, with null as the second argument and the flag for
     * suppressed OAuth on new logins.
     */
    @Override
    protected Authenticator.Type getAuthenticatorType(String login) {
        return Authenticator.resolveType(login, null,
                ConfigurationRepository.from(getContext()).getConfiguration().getNewLoginSuppressedOauth());
    }

    @Override
    public LoginSuggestFragment.LoginSuggestSettings getLoginSuggestSettings() {
        ConfigurationRepository configurationLocator = Locator.from(getContext()).locate(ConfigurationRepository.class);
        return new LoginSuggestSettingsImpl(configurationLocator.getConfiguration());
    }

    @Override
    public boolean isImapOnly() {
        return Locator.from(getContext()).
                locate(ConfigurationRepository.class).getConfiguration().isImapOnly();
    }
}
