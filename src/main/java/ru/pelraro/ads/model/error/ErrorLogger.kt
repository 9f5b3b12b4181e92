/*
 * Reportable.Visitor that logs every ad loading failure as an error. Exception cases go through
 * logError, while the other cases log a message with their position or provider name.
 */
package ru.pelraro.ads.model.error

import ru.pelraro.util.log.Logger

internal class ErrorLogger(private val logger: Logger) : Reportable.Visitor {

    /**
     * All three exception cases share this tag, so only the exception tells them apart.
     */
    private fun logError(exception: Exception) {
        logger.e("AdLoadingError", exception)
    }

    override fun onUnsupportedProvider(bannerPosition: Int, providerName: String) {
        logger.e("providerNotSupported bannerPosition:$bannerPosition providerName:$providerName")
    }

    override fun onEmptyResponse() {
        logger.e("emptyServerResponse")
    }

    override fun onNoProvider(bannerPosition: Int) {
        logger.e("noProvider bannerPosition:$bannerPosition")
    }

    override fun onNoBanners(exception: NoBannersException) {
        logError(exception)
    }

    override fun onWrongFormat(exception: WrongFormatException) {
        logError(exception)
    }

    override fun onInvalidJson(exception: Exception) {
        logError(exception)
    }
}
