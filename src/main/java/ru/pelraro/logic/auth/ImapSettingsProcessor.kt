package ru.pelraro.logic.auth

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONException
import ru.pelraro.data.cmd.imap.ImapSettingsRepository
import ru.pelraro.data.cmd.imap.ProvidersParser
import ru.pelraro.logic.content.imap.ImapProviderInfoWrapper
import ru.pelraro.logic.content.imap.Source
import ru.pelraro.util.log.Log

/**
 * Keeps the stored IMAP provider settings of each source up to date: providers given as JSON
 * replace the stored ones of their source. Readers may wait until the first settings are stored.
 */
class ImapSettingsProcessor(private val repository: ImapSettingsRepository) {

    private val ready = CountDownLatch(1)
    private val executor = Executors.newSingleThreadExecutor()

    /** Replaces the stored providers of [source] by those of [providersInfo]; bad JSON keeps the stored ones. */
    fun processProvidersInfoJson(providersInfo: String?, source: Source) {
        try {
            if (!providersInfo.isNullOrEmpty()) {
                saveProviders(parse(providersInfo, source), source)
            }
        } catch (e: JSONException) {
            LOG.e("Unable to parse providers of $source", e)
        } finally {
            ready.countDown()
        }
    }

    /** Like [processProvidersInfoJson], with the JSON read on a background thread. */
    fun processProvidersInfoJsonAsync(providersInfo: () -> String?, source: Source) {
        executor.execute { processProvidersInfoJson(providersInfo(), source) }
    }

    /**
     * Stores the providers bundled with the app; they are read again only when the bundled
     * archive changed since the last time.
     */
    fun processPredefinedProviders() {
        try {
            val hash = repository.computeConfigHash() ?: return
            if (hash == repository.getHash()) {
                return
            }
            val config = repository.extractConfigFile() ?: return
            saveProviders(parse(config, Source.PREDEFINED), Source.PREDEFINED)
            repository.setHash(hash)
        } catch (e: JSONException) {
            LOG.e("Unable to parse predefined providers", e)
        } finally {
            ready.countDown()
        }
    }

    /** Waits at most [timeoutMillis] for the first settings to be stored; false when they are not. */
    fun awaitImapSettings(timeoutMillis: Long): Boolean =
        try {
            ready.await(timeoutMillis, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
            false
        }

    @Suppress("UNCHECKED_CAST")
    private fun parse(json: String, source: Source): List<ImapProviderInfoWrapper> =
        ProvidersParser().parseProviders(json, source) as List<ImapProviderInfoWrapper>

    @Synchronized
    private fun saveProviders(providers: List<ImapProviderInfoWrapper>, source: Source) {
        repository.deleteProvidersBySource(source)
        repository.saveProviders(*providers.toTypedArray())
    }

    private companion object {
        val LOG: Log = Log.getLog("ImapSettingsProcessor")
    }
}
