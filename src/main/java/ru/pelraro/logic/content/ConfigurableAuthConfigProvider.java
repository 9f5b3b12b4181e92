/*
 * Answers authentication feature questions by reading the app Configuration, looked up through
 * Locator on every call. Nothing is cached, so a configuration update takes effect on the next
 * query. isOAuthEnabled also inspects the accounts stored on the device through the account
 * manager wrapper and asks OAuthTransitionManager whether OAuth can be used. The held Context is
 * the only state and serves both lookups.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AuthConfigProvider;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.OAuthTransitionManager;
import ru.pelraro.auth.request.MigrateToPostConfig;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.utils.Locator;

public class ConfigurableAuthConfigProvider implements AuthConfigProvider {

    private final Context context;

    public ConfigurableAuthConfigProvider(Context context) {
        this.context = context;
    }

    /**
     * Scans the app's accounts and returns true at the first one whose "oauth_enabled" user data
     * equals "true". For example, with two accounts where only the second has "true", the method
     * returns on the second.
     */
    private boolean hasOAuthAccount() {
        AccountManagerWrapper manager = Authenticator.getAccountManagerWrapper(context);
        Account[] accounts = manager.getAppAccounts();
        for (Account account : accounts) {
            String isOAuth = manager.getUserData(account, "oauth_enabled");
            // TextUtils.equals accepts null, so an account without the key counts as false; the
            // match is case-sensitive, so "TRUE" does not count.
            if (TextUtils.equals(isOAuth, Boolean.TRUE.toString())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getClientId() {
        Configuration configuration = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration();
        return configuration.getMinSupportedSBrowserVersion();
    }

    @Override
    public MigrateToPostConfig getMigrateToPostConfig() {
        ConfigurationRepository repository = Locator.from(context).locate(ConfigurationRepository.class);
        Configuration configuration = repository.getConfiguration();
        // The nine flags are passed by position, so their order must follow the
        // MigrateToPostConfig constructor's parameters.
        return new MigrateToPostConfig(configuration.isMigrateToPostParam12127Enabled(),
                configuration.isMigrateToPostParam12131Enabled(),
                configuration.isMigrateToPostParam12132Enabled(),
                configuration.isMigrateToPostParam12142Enabled(),
                configuration.isMigrateToPostParam12143Enabled(),
                configuration.isMigrateToPostParam12144Enabled(),
                configuration.isMigrateToPostParam12146Enabled(),
                configuration.isMigrateToPostParam12147Enabled(),
                configuration.isMigrateToPostParam12181Enabled());
    }

    @Override
    public boolean isChildRegistrationEnabled() {
        return Locator.from(context).locate(ConfigurationRepository.class).getConfiguration().isNewExternalAuthEnabled();
    }

    @Override
    public boolean isLoginFlowEnabled() {
        ConfigurationRepository repository = Locator.from(context).locate(ConfigurationRepository.class);
        Configuration.TwoStepAuth twoStepAuth = repository.getConfiguration().getTwoStepAuth();
        // Both two-step auth flags must be set; a configuration that skips the domain chooser
        // while two-step auth is disabled yields false.
        return twoStepAuth.isSkipDomainChooser() && twoStepAuth.isEnabled();
    }

    @Override
    public boolean isSocialLoginEnabled() {
        return Locator.from(context).locate(ConfigurationRepository.class).getConfiguration().getNeedRemoveSwitchToMpop();
    }

    @Override
    public boolean isVkIdEnabled() {
        return Locator.from(context).locate(ConfigurationRepository.class).getConfiguration().getSocialLoginConfig().isVKConnectSignupEnabled();
    }

    @Override
    public boolean isPhoneLoginEnabled() {
        return Locator.from(context).locate(ConfigurationRepository.class).getConfiguration().isOauthForcedEnabled();
    }

    @Override
    public boolean isChildRegistrationFixEnabled() {
        return Locator.from(context).locate(ConfigurationRepository.class).getConfiguration().isChildRegistrationFixEnabled();
    }

    @Override
    public boolean isFixVkAccountBreakRefreshTokenEnabled() {
        return Locator.from(context).locate(ConfigurationRepository.class).getConfiguration().isFixVkAccountBreakRefreshTokenEnabled();
    }

    @Override
    public boolean isOAuthEnabled() {
        ConfigurationRepository repository = Locator.from(context).locate(ConfigurationRepository.class);
        OAuthTransitionManager mgr = new OAuthTransitionManager(context);
        // Either the configuration flag or an existing OAuth account is enough, but
        // OAuthTransitionManager must also report availability. For example, with the flag off, an
        // OAuth account present and availability true, the result is true. The account scan runs
        // only when the flag is off, because || stops evaluating once its left side is true.
        return (repository.getConfiguration().isOAuthEnabled() || hasOAuthAccount()) && mgr.isOAuthAvailable();
    }

    @Override
    public boolean isRefreshTokenUpdateAllowed() {
        return Locator.from(context).locate(ConfigurationRepository.class).getConfiguration().isRefreshTokenUpdateAllowed();
    }

    @Override
    public boolean isRestorePasswordWebViewEnabled() {
        return Locator.from(context).locate(ConfigurationRepository.class).getConfiguration().isRestorePasswordWebViewEnabled();
    }
}
