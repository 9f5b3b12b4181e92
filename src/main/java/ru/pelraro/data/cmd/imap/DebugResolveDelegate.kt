/*
 * Wraps another CredentialsResolveDelegate and forwards every call to it unchanged, except
 * provider lookup. getProviderInfo first searches DEBUG-source provider settings for the domain
 * taken from the account name. It asks the wrapped delegate only when that search returns null, so
 * debug entries take precedence over what the wrapped delegate would supply.
 */
package ru.pelraro.data.cmd.imap

import android.accounts.Account
import org.json.JSONException
import ru.pelraro.auth.Authenticator
import ru.pelraro.logic.content.imap.ImapDomainMatchInfo
import ru.pelraro.logic.content.imap.Source

class DebugResolveDelegate(private val wrappedDelegate: CredentialsResolveDelegate, private val providerSearcher: ProviderSearcher): CredentialsResolveDelegate {

    override fun getAuthenticatorType(account: Account?): Authenticator.Type {
        return wrappedDelegate.getAuthenticatorType(account)
    }

    override fun getAuthToken(account: Account?, forceRefresh: Boolean): String? {
        return wrappedDelegate.getAuthToken(account, forceRefresh)
    }

    override fun removeCredentials(account: Account?) {
        wrappedDelegate.removeCredentials(account)
    }

    @Throws(InterruptedException::class, JSONException::class)
    override fun getProviderInfo(account: Account): SerializableProviderInfo? {
        // An InterruptedException or JSONException from the search propagates to the caller
        // without falling back to the wrapped delegate.
        val domain = ImapDomainMatchInfo.extractDomain(account.name)
        return providerSearcher.findProviderInfo(domain, Source.DEBUG)
                ?: wrappedDelegate.getProviderInfo(account)
    }

    override fun notifyBadAuthorization(account: Account?) {
        wrappedDelegate.notifyBadAuthorization(account)
    }

    override fun notifyProviderInfo(account: Account?, info: SerializableProviderInfo?) {
        wrappedDelegate.notifyProviderInfo(account, info)
    }
}
