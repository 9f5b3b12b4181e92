/*
 * Lets an error dispatch itself to one of six visitor callbacks through accept.
 */
package ru.pelraro.ads.model.error

interface Reportable {

    interface Visitor {
        fun onEmptyResponse()

        fun onNoBanners(exception: NoBannersException)
        fun onWrongFormat(exception: WrongFormatException)
        fun onInvalidJson(exception: Exception)
        fun onNoProvider(bannerPosition: Int)
        fun onUnsupportedProvider(bannerPosition: Int, providerName: String)
    }

    /**
     * Implementations call the single callback matching their case.
     */
    fun accept(visitor: Visitor)
}
