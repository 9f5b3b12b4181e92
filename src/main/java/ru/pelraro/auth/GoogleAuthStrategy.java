/*
 * Google version of the external OAuth strategy. Without a password, buildSignInBundle returns a
 * login Intent carrying the account name and a nested bundle of OAuth settings for that account
 * type. The settings also say whether native Google auth is available. With a password,
 * createLoginCommand builds a Google login request and tells it whether the extras name an xmail
 * migration source. acceptVisitor then expects that Google request type.
 */
package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.request.GoogleOauth2SendAgentRequest;
import ru.pelraro.auth.request.MigrateToPostConfig;
import ru.pelraro.mailbox.cmd.Command;

class GoogleAuthStrategy extends ExternalOAuthStrategy {

	public GoogleAuthStrategy(Authenticator.AuthVisitor visitor, OauthParamsProvider oauthParamsProvider,
							  MigrateToPostConfig migrateToPostConfig) {
		super(visitor, oauthParamsProvider, migrateToPostConfig);
	}

	/**
	 * Gathers client id, secret, redirect URI, auth and token URLs and scope from params under
	 * oauth2_ keys, with the account name as login hint.
	 */
	private Bundle buildOAuthBundle(MailAccount account, OauthParams params, Context context) {
		Bundle options = new Bundle();
		options.putString("oauth2_login_hint", account.name);
		options.putString("oauth2_account_type", account.type);
		options.putString("oauth2_client_id", params.getClientId());
		options.putString("oauth2_secret_id", params.getSecretId());
		options.putString("oauth2_redirect_uri", params.getRedirectUri());
		options.putString("oauth2_auth_url", params.getAuthServerUrl());
		options.putString("oauth2_token_url", params.getTokenServerUrl());
		options.putString("oauth2_scope", params.getScope());

		options.putBoolean("use_native", GoogleNativeAuthUtil.isNativeAuthAvailable(context));
		return options;
	}

	/**
	 * A null bundle or an empty migration source both count as no migration.
	 */
	private boolean hasXmailMigration(Bundle extra) {
		if (extra == null) {
			return false;
		}
		return !TextUtils.isEmpty(extra.getString("login_extra_xmail_migration_from"));
	}

	@Override
	public void acceptVisitor(Command authCommand, Bundle result) {
		// The cast throws ClassCastException for any other command type, so only Google send-agent
		// requests may reach this visitor.
		visitor.visit((GoogleOauth2SendAgentRequest) authCommand, result);
	}

	@Override
	protected Command createLoginCommand(MailAccount account,
										 Context context,
										 String token,
										 Bundle extra,
										 boolean oauthCodeFlow) {
        boolean hasXmailMigration = hasXmailMigration(extra);
        // Params are looked up by account type on each call.
        OauthParams params = getOauthParamsProvider().getParams(account.type, context);
        return OAuthLoginRequests.loginWithGoogle(context, createHostProvider(context, extra), token, params, extra, oauthCodeFlow, hasXmailMigration);
    }

    @Override
    public Bundle buildSignInBundle(Context context, MailAccount account) {
        OauthParams params = getOauthParamsProvider().getParams(account.type, context);
        Bundle response = new Bundle();
        // The nested OAuth settings bundle travels under the login_extra_google_refresh_token
        // extra key.
        final Intent intent = Authenticator.createLoginIntent(context.getPackageName())
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name)
                .putExtra("login_extra_google_refresh_token", buildOAuthBundle(account, params, context));
        response.putParcelable(AccountManager.KEY_INTENT, intent);
        return response;
    }
}
