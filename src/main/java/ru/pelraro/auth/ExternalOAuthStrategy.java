/*
 * Runs the login flow shared by external OAuth providers. authenticate reads a password from the
 * extras. If the password is empty, it returns the subclass's sign-in bundle instead of logging
 * in. Otherwise the subclass builds the login command, which also receives whether the
 * post-migration config is enabled. finishLogin then executes that command and copies the incoming
 * access token and account name into the result bundle.
 */
package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ru.pelraro.auth.request.MigrateToPostConfig;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Log;

public abstract class ExternalOAuthStrategy extends AuthStrategy {

	private static final Log LOG = Log.getLog("ExternalOAuthStrategy");

	private final OauthParamsProvider oauthParamsProvider;

	private final MigrateToPostConfig migrateToPostConfig;

	public ExternalOAuthStrategy(Authenticator.AuthVisitor visitor, OauthParamsProvider oauthParamsProvider,
								 MigrateToPostConfig migrateToPostConfig) {
		super(visitor);
		this.oauthParamsProvider = oauthParamsProvider;
		this.migrateToPostConfig = migrateToPostConfig;
	}

	@Override
	public Bundle authenticate(Context context, MailAccount account, Bundle ex) {
		LOG.i("Start authentication for " + account.name);
		String password = Authenticator.getPassword(ex);
		if (TextUtils.isEmpty(password)) {
			LOG.i("No password found in given extra");
			// An empty or missing password means the user has not signed in with the provider yet,
			// so the caller gets a bundle meant to start that sign-in instead.
			return buildSignInBundle(context, account);
		}

		return finishLogin(context, account, ex, createLoginCommand(account, context, password, ex, migrateToPostConfig.isEnabled()));
	}

	protected Bundle putAccessToken(String accessToken, Bundle data) {
		// Null or empty tokens are skipped, so data keeps whatever value it already had under that
		// key.
		if (!TextUtils.isEmpty(accessToken)) {
			data.putString("login_extra_access_token", accessToken);
		}
		return data;
	}

	protected Bundle finishLogin(Context context, MailAccount account, Bundle ex, Command command) {
		// The password is read from ex again rather than passed in, so callers must leave it in
		// the extras.
		Bundle bundle = executeLogin(context, account, Authenticator.getPassword(ex), command);
		String accessToken = ex.getString("login_extra_access_token");
		Bundle extendedBundle = putAccessToken(accessToken, bundle);
		copyAuthAccount(ex, extendedBundle);
		return extendedBundle;
	}

	public OauthParamsProvider getOauthParamsProvider() {
		return oauthParamsProvider;
	}

	/**
	 * Copies only when the key is present; a key mapped to null is copied as null.
	 */
	protected void copyAuthAccount(Bundle from, Bundle to) {
		if (from.containsKey(AccountManager.KEY_ACCOUNT_NAME)) {
			to.putString(AccountManager.KEY_ACCOUNT_NAME, from.getString(AccountManager.KEY_ACCOUNT_NAME));
		}
	}

	/**
	 * token is the password taken from the extras; oauthCodeFlow carries the migrate-to-post flag.
	 */
	protected abstract Command createLoginCommand(
			MailAccount account, Context context, String token, Bundle extra, boolean oauthCodeFlow);

	public abstract Bundle buildSignInBundle(Context context, MailAccount account);

}
