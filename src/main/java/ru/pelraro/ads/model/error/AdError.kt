/*
 * Lists ad loading failures and routes each to its matching Reportable.Visitor callback through
 * accept. EmptyJson is a singleton, three cases wrap an exception, and the two provider errors
 * share a banner position through a sealed base.
 */
package ru.pelraro.ads.model.error

internal interface AdError : Reportable {

    object EmptyJson : AdError

    class NoBanners(val exception: NoBannersException) : AdError
    class WrongFormat(val exception: WrongFormatException) : AdError
    class InvalidJson(val exception: Exception) : AdError

    sealed class ProviderParseError(val bannerPosition: Int) : AdError

    class NoProvider(bannerPosition: Int) : ProviderParseError(bannerPosition)
    class UnsupportedProvider(bannerPosition: Int, val providerName: String) : ProviderParseError(bannerPosition)

    override fun accept(visitor: Reportable.Visitor) {
        /**
         * Each case hands over only its own data, so visitors never check the error type
         * themselves.
         */
        when (this) {
            EmptyJson -> visitor.onEmptyResponse()
            is InvalidJson -> visitor.onInvalidJson(exception)
            is NoBanners -> visitor.onNoBanners(exception)
            is WrongFormat -> visitor.onWrongFormat(exception)
            is NoProvider -> visitor.onNoProvider(bannerPosition)
            is UnsupportedProvider -> visitor.onUnsupportedProvider(bannerPosition, providerName)
        }
    }
}
