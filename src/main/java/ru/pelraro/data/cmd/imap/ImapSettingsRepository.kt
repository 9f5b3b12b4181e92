/*
 * Defines storage for IMAP provider settings grouped by source and by domain. It also covers the
 * bundled configuration file: extracting its text, computing its hash, and saving and reading a
 * stored hash.
 */
package ru.pelraro.data.cmd.imap

import org.json.JSONException
import ru.pelraro.logic.content.imap.ImapProviderInfoWrapper

interface ImapSettingsRepository {

    @Throws(JSONException::class)
    fun findProviders(domain: String, vararg sources: ru.pelraro.logic.content.imap.Source): List<ImapProviderInfoWrapper>

    fun saveProviders(vararg infos: ImapProviderInfoWrapper)

    fun deleteProvidersBySource(source: ru.pelraro.logic.content.imap.Source)

    fun setHash(hash: Int)

    fun computeConfigHash(): Int?

    fun extractConfigFile(): String?

    fun getHash(): Int?

    fun saveProvidersForDomain(domain: String?, vararg infos: ImapProviderInfoWrapper)
}
