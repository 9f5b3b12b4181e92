package ru.pelraro.logic.universallink

import android.net.Uri

/**
 * Sealed, so every handler kind is declared in this module's package and the manager's matching
 * sees all of them.
 */
sealed interface UniversalLinkHandler {
    /**
     * Host, который использует handler.
     *
     * В зависимости от типа обработчика поведение с host может отличаться.
     * Например: [BaseUniversalLinkHandler] проверяет, что хост uri совпадает с host
     * или является его поддоменом (uri.host == host или uri.host.endsWith(".$host")). А [QueryParamUniversalLinkHandler] делает жесткое сравнение хоста
     * (host == uri.host).
     */
    val host: String

    /**
     * Конвертация universal link url в url для портала
     */
    fun toPortalUri(universalUri: Uri): Uri?

    /**
     * Может ли обработать url
     */
    fun canHandle(uri: Uri?): Boolean
}
