package ru.pelraro.auth;

import ru.pelraro.auth.request.MigrateToPostConfig;

/**
 * The settings used when the app hands no provider of its own to AuthenticatorConfig.init: OAuth
 * and phone login on, the optional flows off, parameters sent in the URL.
 */
public class DefaultAuthConfigProvider implements AuthConfigProvider {

    @Override
    public boolean isSocialLoginEnabled() {
        return true;
    }

    @Override
    public String getClientId() {
        return null;
    }

    @Override
    public boolean isFixVkAccountBreakRefreshTokenEnabled() {
        return false;
    }

    @Override
    public boolean isRefreshTokenUpdateAllowed() {
        return false;
    }

    @Override
    public boolean isPhoneLoginEnabled() {
        return true;
    }

    @Override
    public boolean isChildRegistrationFixEnabled() {
        return false;
    }

    @Override
    public boolean isChildRegistrationEnabled() {
        return false;
    }

    @Override
    public boolean isRestorePasswordWebViewEnabled() {
        return false;
    }

    @Override
    public boolean isOAuthEnabled() {
        return true;
    }

    @Override
    public boolean isLoginFlowEnabled() {
        return false;
    }

    @Override
    public boolean isVkIdEnabled() {
        return false;
    }

    @Override
    public MigrateToPostConfig getMigrateToPostConfig() {
        return new MigrateToPostConfig(false, false, false, false, false, false, false, false, false);
    }
}
