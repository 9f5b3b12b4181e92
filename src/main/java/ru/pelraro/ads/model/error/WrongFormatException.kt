package ru.pelraro.ads.model.error

/**
 * The ad response of a segment does not have the expected structure.
 */
class WrongFormatException(message: String, val segment: String?) : Exception(message)
