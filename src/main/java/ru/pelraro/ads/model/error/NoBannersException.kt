package ru.pelraro.ads.model.error

/**
 * The ad response of a segment holds no banner that can be shown.
 */
class NoBannersException(val segment: String?) : Exception("No banners in segment $segment")
