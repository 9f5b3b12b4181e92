package ru.pelraro.data.cmd.imap

import org.json.JSONException
import ru.pelraro.logic.content.imap.ImapDomainMatchInfo
import ru.pelraro.logic.content.imap.Source

/**
 * Looks the domain up in the stored IMAP provider settings, in the order the repository gives for
 * the requested sources, and hands on the first provider of that domain (its own or one it matches)
 * with its settings text.
 */
class ProviderSearcherImpl(private val repository: ImapSettingsRepository) : ProviderSearcher {

    @Throws(JSONException::class)
    override fun findProviderInfo(domain: String, vararg sourceList: Source): SerializableProviderInfo? {
        val provider = repository.findProviders(domain, *sourceList).firstOrNull {
            it.domain == domain || ImapDomainMatchInfo(domain) in it.imapPersistProviderInfo.domainMatches
        } ?: return null
        return SerializableProviderInfoImpl(provider.providerString, provider.imapPersistProviderInfo)
    }
}
