/*
 * An ExternalOAuthStrategy that creates its login command through an injected CommandProvider and
 * builds a sign-in bundle holding a login intent with OAuth parameters. createLoginCommand saves
 * the login_extra_web_auth_n_url extra into authUrl, and createOAuthBundle reads it. So the
 * sign-in bundle carries that URL only if a login command was created earlier on the same
 * instance.
 */
package ru.pelraro.auth

import android.content.Context
import android.os.Bundle
import ru.pelraro.OauthParams
import ru.pelraro.auth.request.CgiBinAuthSendAgentRequest
import ru.pelraro.auth.request.MigrateToPostConfig
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.network.HostProvider

class CgiBinAuthStrategy(mVisitor: Authenticator.AuthVisitor,
                                   oauthParamsProvider: OauthParamsProvider,
                                   migrateToPostConfig: MigrateToPostConfig,
                                   private val commandProvider: CommandProvider
) : ExternalOAuthStrategy(mVisitor, oauthParamsProvider, migrateToPostConfig) {

    /**
     * Shared state between createLoginCommand and createOAuthBundle, which each login command
     * overwrites.
     */
    private var authUrl = ""

    /**
     * The request must be a non-null CgiBinAuthSendAgentRequest, or the cast throws before the
     * visitor is called.
     */
    override fun acceptVisitor(request: Command<*, *>?, bundle: Bundle) {
        visitor.visit(request as CgiBinAuthSendAgentRequest, bundle)
    }

    override fun createLoginCommand(account: MailAccount,
                                    context: Context,
                                    password: String,
                                    extra: Bundle,
                                    usePostParams: Boolean): Command<*, *> {
        // The host provider gets Bundle.EMPTY, not extra, and extra goes to the command provider
        // directly.
        val swaHostProvider = AuthStrategy.SwaHostProvider(context, Bundle.EMPTY)
        authUrl = extra.getString("login_extra_web_auth_n_url", "")
        return commandProvider.create(context, swaHostProvider, extra, usePostParams)
    }

    private fun createOAuthBundle(account: MailAccount, oauthParams: OauthParams) = Bundle().apply {
        putString("oauth2_login_hint", account.name)
        putString("oauth2_account_type", account.type)
        putString("oauth2_client_id", oauthParams.clientId)
        putString("oauth2_auth_url", authUrl)
        putString("oauth2_scope", oauthParams.scope)
    }

    public override fun buildSignInBundle(context: Context,  account: MailAccount): Bundle {
        // Parameters are looked up by the account type, so the client id and scope depend on it.
        val oauthParams = oauthParamsProvider.getParams(account.type, context)
        return Bundle().apply {
            putParcelable("intent", Authenticator.createLoginIntent(context.packageName)
                    .putExtra("authAccount", account.name)
                    .putExtra("login_extra_web_auth_n_refresh_token", createOAuthBundle(account, oauthParams)))
        }
    }

    /**
     * Declared as a fun interface, so a lambda can supply how commands are built.
     */
    fun interface CommandProvider {
        fun create(context: Context, hostProvider: HostProvider?, extras: Bundle, usePostParams: Boolean): Command<*, *>
    }
}
