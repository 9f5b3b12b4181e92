package ru.pelraro.auth;

import ru.pelraro.auth.request.MigrateToPostConfig;

/**
 * Feature switches and settings for the auth flow, each queried through its own method.
 */
public interface AuthConfigProvider {
	boolean isSocialLoginEnabled();

	String getClientId();

	boolean isFixVkAccountBreakRefreshTokenEnabled();

	boolean isRefreshTokenUpdateAllowed();

	boolean isPhoneLoginEnabled();

	boolean isChildRegistrationFixEnabled();

	boolean isChildRegistrationEnabled();

	boolean isRestorePasswordWebViewEnabled();

	boolean isOAuthEnabled();

	boolean isLoginFlowEnabled();

	boolean isVkIdEnabled();

	MigrateToPostConfig getMigrateToPostConfig();
}
