package ru.pelraro.deviceinfo

/**
 * An empty value gives an empty connectid; any other value is stored as its MD5 hash.
 */
interface SimOperatorProvider {
    val simOperator: String
}
