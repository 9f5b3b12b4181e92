/*
 * Supplies the YahooAuthStrategy variant of ExternalOAuthStrategy. createLoginCommand builds a
 * login command from the OAuth parameters for the account type, and buildSignInBundle returns an
 * AccountManager result whose intent carries the account name plus a bundle of those parameters.
 * acceptVisitor routes a command to the visitor overload for YahooOauth2SendAgentRequest.
 */
package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.request.MigrateToPostConfig;
import ru.pelraro.auth.request.YahooOauth2SendAgentRequest;
import ru.pelraro.mailbox.cmd.Command;

class YahooAuthStrategy extends ExternalOAuthStrategy {

	public YahooAuthStrategy(Authenticator.AuthVisitor visitor, OauthParamsProvider oauthParamsProvider,
							 MigrateToPostConfig migrateToPostConfig) {
		super(visitor, oauthParamsProvider, migrateToPostConfig);
	}

	/**
	 * Packs the account name and type and the OAuth client id, secret, redirect URI, auth and
	 * token URLs and scope as string extras under oauth2_ keys.
	 */
	private Bundle buildOauthBundle(MailAccount account, OauthParams oauthParams) {
		Bundle oauthExtra = new Bundle();
		oauthExtra.putString("oauth2_login_hint", account.name);
		oauthExtra.putString("oauth2_account_type", account.type);
		oauthExtra.putString("oauth2_client_id", oauthParams.getClientId());
		oauthExtra.putString("oauth2_secret_id", oauthParams.getSecretId());
		oauthExtra.putString("oauth2_redirect_uri", oauthParams.getRedirectUri());
		oauthExtra.putString("oauth2_auth_url", oauthParams.getAuthServerUrl());
		oauthExtra.putString("oauth2_token_url", oauthParams.getTokenServerUrl());
		oauthExtra.putString("oauth2_scope", oauthParams.getScope());
		return oauthExtra;
	}

	@Override
	public void acceptVisitor(Command cmd, Bundle options) {
		// The cast throws ClassCastException for any other command type, so only
		// YahooOauth2SendAgentRequest commands may reach this method.
		visitor.visit((YahooOauth2SendAgentRequest) cmd, options);
	}

	@Override
	protected Command createLoginCommand(MailAccount account, Context context, String accessToken, Bundle accountData,
										 boolean renew) {
		// Parameters are looked up by account type on each call; the host provider is built from
		// accountData, and the token and the renew flag are passed through unchanged.
		OauthParams oauthParams = getOauthParamsProvider().getParams(account.type, context);
		return OAuthLoginRequests.loginWithYahoo(context, createHostProvider(context, accountData), accessToken,
				oauthParams, accountData, renew);
	}

	@Override
	public Bundle buildSignInBundle(Context context, MailAccount account) {
		OauthParams oauthParams = getOauthParamsProvider().getParams(account.type, context);
		final Intent intent = Authenticator.createLoginIntent(context.getPackageName());
		intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
		// The parameter bundle travels nested under login_extra_yahoo_refresh_token, and the
		// intent is returned under KEY_INTENT, which AccountManager treats as an activity for the
		// caller to launch.
		intent.putExtra("login_extra_yahoo_refresh_token", buildOauthBundle(account, oauthParams));
		final Bundle result = new Bundle();
		result.putParcelable(AccountManager.KEY_INTENT, intent);
		return result;
	}
}
