package ru.pelraro.logic.universallink

import android.content.Intent
import android.net.Uri

/**
 * The shown handlers match only on host. canHandle and resolve don't check the scheme, so a known
 * host with any scheme is accepted. Built links always target the main universal link host.
 */
interface UniversalLinkManager {
    /**
     * Protocol, используемый для universal link (если есть разные хосты, то протокол используем один)
     */
    val scheme: String

    /**
     * Resolve universal link to uri required by portal
     *
     * @param uri universal link [Uri]
     *
     * @return portal uri or null if universal link can't be resolved
     */
    fun resolve(uri: Uri): Uri?

    /**
     * Build universal link url
     *
     * @param linkQuery plain link that should be opened
     *
     * @return universal link
     */
    fun buildUniversalLink(linkQuery: String): Uri

    /**
     * Get and validate universal link from intent data
     *
     * @param intent input intent
     *
     * @return universal link uri or null if uri is invalid
     */
    fun getUniversalLinkFromIntent(intent: Intent?): Uri?

    /**
     * Can manager work with uri
     *
     * @param uri universal link [Uri]
     *
     * @return can manager work with uri
     */
    fun canHandle(uri: Uri?): Boolean
}
