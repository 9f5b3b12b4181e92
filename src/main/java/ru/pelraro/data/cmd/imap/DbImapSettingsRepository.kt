/*
 * Stores and reads IMAP provider settings as rows through ImapSettingsDao, each row keeping the
 * provider JSON text, a label, a domain and a source. On read, the JSON is parsed back into
 * provider info and wrapped together with the original text, so a wrapper that is read can be
 * written again unchanged. It also reads the bundled imap_config.zip asset, both to fingerprint it
 * and to unpack its imap_config entry. The last fingerprint is kept in SharedPreferences, so
 * callers can compare getHash with computeConfigHash.
 */
package ru.pelraro.data.cmd.imap

import android.content.SharedPreferences
import android.content.res.AssetManager
import java.io.File
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.cmd.imap.room.ImapSettingsDao
import ru.pelraro.data.cmd.imap.room.ImapSettingsDbDto
import ru.pelraro.data.cmd.imap.room.Source
import ru.pelraro.logic.content.imap.ImapProviderInfoWrapper
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Log
import ru.pelraro.utils.md5
import ru.pelraro.utils.unzip

class DbImapSettingsRepository(private val dao: ImapSettingsDao,
                               private val directoryRepository: DirectoryRepository,
                               private val assets: AssetManager,
                               private val sharedPreferences: SharedPreferences) : ImapSettingsRepository {

    companion object {
        private val log = Log.getLog("DbImapSettingsRepository")
    }

    private val providersParser = ProvidersParser()

    /**
     * Maps the Room Source to the domain Source one to one. Both when blocks are exhaustive, so a
     * constant added to either enum stops compilation here until it is mapped.
     */
    private fun Source.toDomainSource(): ru.pelraro.logic.content.imap.Source {
        return when (this) {
            Source.PREDEFINED -> ru.pelraro.logic.content.imap.Source.PREDEFINED
            Source.CONFIG -> ru.pelraro.logic.content.imap.Source.CONFIG
            Source.EXTERNAL -> ru.pelraro.logic.content.imap.Source.EXTERNAL
            Source.DEBUG -> ru.pelraro.logic.content.imap.Source.DEBUG
        }
    }

    private fun ru.pelraro.logic.content.imap.Source.toRoomSource(): Source {
        return when (this) {
            ru.pelraro.logic.content.imap.Source.PREDEFINED -> Source.PREDEFINED
            ru.pelraro.logic.content.imap.Source.CONFIG -> Source.CONFIG
            ru.pelraro.logic.content.imap.Source.EXTERNAL -> Source.EXTERNAL
            ru.pelraro.logic.content.imap.Source.DEBUG -> Source.DEBUG
        }
    }

    /**
     * Turns a stored row into a wrapper. It returns null when the text is not valid JSON or the
     * parser yields nothing; each failure is logged, and findProviders drops such rows through
     * mapNotNull.
     */
    private fun ImapSettingsDbDto.toProviderInfoWrapper(): ImapProviderInfoWrapper? {
        val providerInfoString = providerInfo
        val jsonObject = try {
            JSONObject(providerInfoString)
        } catch (e: JSONException) {
            log.e("Error when tried to convert string to JSON. $providerInfoString", e)
            return null
        }
        // Only objects that have both imap and smtp go to parseServerConfig. Every other type,
        // INVALID included, is handed to parseProviderInfo.
        val providerInfo = when (ProviderInfoTypeResolver.resolveType(jsonObject)) {
            ProviderInfoTypeResolver.SERVER_CONFIG -> providersParser.parseServerConfig(jsonObject)
            else -> providersParser.parseProviderInfo(jsonObject)
        }?.apply {
            // The row's label overwrites whatever label the parsed JSON carried.
            label = this@toProviderInfoWrapper.label
        }
        if (providerInfo != null) {

            return ImapProviderInfoWrapper(providerInfo, providerInfoString, domain, source.toDomainSource())
        }
        log.w("Map to domain returned null. $providerInfoString")
        return null
    }

    @Throws(JSONException::class)
    override fun findProviders(domain: String, vararg sources: ru.pelraro.logic.content.imap.Source): List<ImapProviderInfoWrapper> {
        // Sources reach the DAO as ordinals of the Room enum, so the numeric order of its
        // constants is what the query compares.
        val roomSources = sources.map { it.toRoomSource().ordinal }
        return dao.findBySources(roomSources).mapNotNull { it.toProviderInfoWrapper() }
    }

    override fun saveProviders(vararg infos: ImapProviderInfoWrapper) {
        // Saves with a null domain; see saveProvidersForDomain.
        saveProvidersForDomain(null, *infos)
    }

    override fun deleteProvidersBySource(source: ru.pelraro.logic.content.imap.Source) {
        dao.deleteBySource(source.toRoomSource().ordinal)
    }

    override fun setHash(hash: Int) {
        sharedPreferences.edit().putInt("imap_settings_hash_key", hash).apply()
    }

    override fun computeConfigHash(): Int? {
        return try {
            // On success the result is hashCode() of the asset's md5 value. An IOException yields
            // null instead of a hash.
            assets.open("imap_config.zip")
                    .use { inputStream -> inputStream.md5() }
                    .hashCode()
        } catch (e: IOException) {
            log.e("Error occured, while reading the file")
            null
        }

    }

    override fun extractConfigFile(): String? {
        val directory = directoryRepository.databaseDirectory.absolutePath
        // An unzip failure is only logged. The method still looks for the extracted file and
        // returns null unless it exists.
        try {
            assets.open("imap_config.zip")
                    .use { zipstream -> zipstream.unzip(directory) }
        } catch (e: IOException) {
            log.e("Error while reading asset file", e)
        }
        val unzippedConfigFile = File(directory, "imap_config")
        if (!unzippedConfigFile.exists()) {
            return null
        }
        val serversJson = unzippedConfigFile.readText()
        // The extracted file is removed after reading and before the blank check, so a blank file
        // is not left in the database directory either.
        unzippedConfigFile.delete()
        if (serversJson.isBlank()) {
            return null
        }
        return serversJson
    }

    override fun saveProvidersForDomain(domain: String?, vararg infos: ImapProviderInfoWrapper) {
        // Stores the raw providerString, so re-reading parses the same JSON. The label comes from
        // the parsed info and the domain from the argument.
        dao.insertOrReplace(infos.map {
            ImapSettingsDbDto(label = it.imapPersistProviderInfo.label, domain = domain, source = it.source.toRoomSource(), providerInfo = it.providerString)
        })
    }

    override fun getHash(): Int? {
        // -1 marks an unset hash, so a stored hash of exactly -1 also reads back as null.
        val existingHash = sharedPreferences.getInt("imap_settings_hash_key", -1)
        return if (existingHash == -1) {
            null
        } else {
            existingHash
        }
    }
}
