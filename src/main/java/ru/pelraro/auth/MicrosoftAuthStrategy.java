/*
 * Outlook OAuth strategy built on ExternalOAuthStrategy. Both the login command and the sign-in
 * bundle get their OAuth parameters from the provider, keyed by the account's type.
 * createLoginCommand hands those parameters, plus a host provider built from the passed data, to
 * OAuthLoginRequests.loginWithOutlook. acceptVisitor routes the resulting request back to the
 * AuthVisitor. buildSignInBundle packs a login intent into an AccountManager-style options bundle.
 */
package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.OauthParams;
import ru.pelraro.auth.request.MigrateToPostConfig;
import ru.pelraro.auth.request.OutlookOauthSendAgentRequest;
import ru.pelraro.mailbox.cmd.Command;

class MicrosoftAuthStrategy extends ExternalOAuthStrategy
{
	public MicrosoftAuthStrategy(Authenticator.AuthVisitor visitor, OauthParamsProvider oauthParamsProvider, MigrateToPostConfig config)
	{
		super(visitor, oauthParamsProvider, config);
	}

	/**
	 * Copies the account type, the account name as login hint, and every client and endpoint field
	 * of the params into a flat string bundle under fixed oauth2_* keys.
	 */
	private Bundle createOauthBundle(MailAccount account, OauthParams params)
	{
		Bundle bundle = new Bundle();
		bundle.putString("oauth2_account_type", account.type);
		bundle.putString("oauth2_login_hint", account.name);
		bundle.putString("oauth2_client_id", params.getClientId());
		bundle.putString("oauth2_secret_id", params.getSecretId());
		bundle.putString("oauth2_redirect_uri", params.getRedirectUri());
		bundle.putString("oauth2_auth_url", params.getAuthServerUrl());
		bundle.putString("oauth2_token_url", params.getTokenServerUrl());
		bundle.putString("oauth2_scope", params.getScope());
		return bundle;
	}

	@Override
	protected Command createLoginCommand(MailAccount account, Context context, String accountType, Bundle data, boolean needCheckPush)
	{
		OauthParams params = getOauthParamsProvider().getParams(account.type, context);
		return OAuthLoginRequests.loginWithOutlook(context, account.name, createHostProvider(context, data), accountType, params, data, needCheckPush);
	}

	@Override
	public void acceptVisitor(Command request, Bundle progressData)
	{
		// The cast assumes the request is an OutlookOauthSendAgentRequest. Any other Command type
		// throws ClassCastException.
		visitor.visit(((OutlookOauthSendAgentRequest) request), progressData);
	}

	@Override
	public Bundle buildSignInBundle(Context context, MailAccount account)
	{
		OauthParams params = getOauthParamsProvider().getParams(account.type, context);
		// The intent carries the account name and the nested OAuth bundle. Putting it under
		// KEY_INTENT follows the AccountManager convention that the caller launches the intent to
		// finish sign-in.
		Intent signInIntent = Authenticator.createLoginIntent(context.getPackageName())
				.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name)
				.putExtra("login_extra_outlook_refresh_token", createOauthBundle(account, params));
		Bundle options = new Bundle();
		options.putParcelable(AccountManager.KEY_INTENT, signInIntent);
		return options;
	}
}
