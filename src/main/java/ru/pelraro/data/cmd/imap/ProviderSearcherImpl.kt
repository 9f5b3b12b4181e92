package ru.pelraro.data.cmd.imap

import org.json.JSONException
import ru.pelraro.logic.content.imap.Source

/**
 * Looks the domain up in the stored IMAP provider settings, in the order the repository gives for
 * the requested sources, and hands on the first provider found with its settings text.
 */
class ProviderSearcherImpl(private val repository: ImapSettingsRepository) : ProviderSearcher {

    @Throws(JSONException::class)
    override fun findProviderInfo(domain: String, vararg sourceList: Source): SerializableProviderInfo? {
        val provider = repository.findProviders(domain, *sourceList).firstOrNull() ?: return null
        return SerializableProviderInfoImpl(provider.providerString, provider.imapPersistProviderInfo)
    }
}
