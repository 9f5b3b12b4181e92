/*
 * Process-wide configuration holder: init stores a singleton, getInstance throws
 * IllegalStateException until some init call has run, and a later init replaces the instance. Most
 * flags are read from the AuthConfigProvider on each call. The OAuth params creator and a local
 * OAuth switch are kept in fields.
 */
package ru.pelraro.auth;

import ru.pelraro.auth.request.MigrateToPostConfig;

public class AuthenticatorConfig {
	private final OAuthParamsCreator paramsCreator;
	private volatile boolean oauthEnabled = true;
	/**
	 * Volatile so that an instance stored by init on one thread is seen by getInstance on other
	 * threads.
	 */
	private static volatile AuthenticatorConfig instance;
	private final AuthConfigProvider configProvider;

	private AuthenticatorConfig(OAuthParamsCreator paramsCreator, AuthConfigProvider configProvider) {
		this.paramsCreator = paramsCreator;
		this.configProvider = configProvider;
	}

	public static void init(OAuthParamsCreator oauthParamsCreator) {
		instance = new AuthenticatorConfig(oauthParamsCreator, new DefaultAuthConfigProvider());
	}

	public static void init(OAuthParamsCreator oauthParamsCreator, AuthConfigProvider configProvider) {
		instance = new AuthenticatorConfig(oauthParamsCreator, configProvider);
	}

	public static AuthenticatorConfig getInstance() {
		if (instance == null) {
			throw new IllegalStateException("You must call init() first");
		} else {
			return instance;
		}
	}

	public MigrateToPostConfig getMigrateToPostConfig() {
		return configProvider.getMigrateToPostConfig();
	}

	public String getProviderString() {
		return configProvider.getClientId();
	}

	public OAuthParamsCreator getParamsCreator() {
		return paramsCreator;
	}

	public boolean isChildRegistrationFixEnabled() {
		return configProvider.isChildRegistrationFixEnabled();
	}

	public boolean isFixVkAccountBreakRefreshTokenEnabled() {
		return configProvider.isFixVkAccountBreakRefreshTokenEnabled();
	}

	/**
	 * Reads the provider's child-registration flag; isProviderOptionEnabled likewise reads the
	 * login-flow flag, and isSecondaryOptionEnabled reads the social-login flag.
	 */
	public boolean isProviderFeatureEnabled() {
		return configProvider.isChildRegistrationEnabled();
	}

	public boolean isRefreshTokenUpdateAllowed() {
		return configProvider.isRefreshTokenUpdateAllowed();
	}

	public boolean isRestorePasswordWebViewEnabled() {
		return configProvider.isRestorePasswordWebViewEnabled();
	}

	public boolean isProviderOptionEnabled() {
		return configProvider.isLoginFlowEnabled();
	}

	public boolean isOAuthEnabled() {
		// && binds before ||, so phone login alone makes this true: after setOauthEnabled(false)
		// with phone login on, the result is still true. With phone login off, both the local
		// switch and the provider's OAuth flag must be true.
		return oauthEnabled && configProvider.isOAuthEnabled() || configProvider.isPhoneLoginEnabled();
	}

	public boolean isSecondaryOptionEnabled() {
		return configProvider.isSocialLoginEnabled();
	}

	public boolean isVkIdEnabled() {
		return configProvider.isVkIdEnabled();
	}

	public void setOauthEnabled(boolean oauthEnabled) {
		this.oauthEnabled = oauthEnabled;
	}

}
