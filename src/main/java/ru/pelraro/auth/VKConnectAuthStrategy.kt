/*
 * Plugs VK Connect into the external OAuth strategy. Sign-in yields a bundle with a login intent
 * that carries the account name and a nested bundle of OAuth hints. Re-login is delegated to
 * OAuthLoginRequests.loginWithVk, with the flag passed to the constructor. The visitor receives
 * the command cast to the VK send-agent type.
 */
package ru.pelraro.auth

import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import ru.pelraro.OauthParams
import ru.pelraro.auth.request.MigrateToPostConfig
import ru.pelraro.auth.request.VKOauth2SendAgentRequest
import ru.pelraro.mailbox.cmd.Command

class VKConnectAuthStrategy(
    visitor: Authenticator.AuthVisitor,
    oauthParamsProvider: OauthParamsProvider,
    migrateToPostConfig: MigrateToPostConfig,
    private val fixVkAccountBreakRefreshToken: Boolean,
) : ExternalOAuthStrategy(visitor, oauthParamsProvider, migrateToPostConfig) {

    override fun buildSignInBundle(context: Context, account: MailAccount): Bundle? {
        // Params are looked up by the account's type; their client id and scope end up in the
        // nested bundle built below.
        val oauthParams = oauthParamsProvider.getParams(account.type, context)
        return Bundle().apply {
            putParcelable(
                AccountManager.KEY_INTENT,
                Authenticator.createLoginIntent(context.packageName)
                    .putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name)
                    .putExtra("login_extra_vkconnect_refresh_token", buildOauthBundle(account, oauthParams))
            )
        }
    }

    private fun buildOauthBundle(account: MailAccount, oauthParams: OauthParams) = Bundle().apply {
        putString("oauth2_login_hint", account.name)
        putString("oauth2_account_type", account.type)
        putString("oauth2_client_id", oauthParams.clientId)
        putString("oauth2_scope", oauthParams.scope)
    }

    override fun acceptVisitor(request: Command<*, *>?, bundle: Bundle) {
        // A null request passes the nullable cast and reaches the visitor as null; a non-null one
        // must be a VKOauth2SendAgentRequest, or the cast throws.
        visitor.visit(request as VKOauth2SendAgentRequest?, bundle)
    }

    override fun createLoginCommand(
        account: MailAccount,
        context: Context,
        accessToken: String,
        extra: Bundle,
        shouldUsePostParams: Boolean,
    ): Command<*, *> {
        // accessToken is not passed on: the VK flow takes its email and URL from extra, with a
        // host provider built on an empty bundle.
        return OAuthLoginRequests.loginWithVk(
            context,
            AuthStrategy.SwaHostProvider(context, Bundle.EMPTY),
            extra,
            shouldUsePostParams,
            isFixVkAccountBreakRefreshTokenEnabled = fixVkAccountBreakRefreshToken,
        )
    }
}
