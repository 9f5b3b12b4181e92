package ru.pelraro.deviceinfo

/**
 * Nullable. Null or empty gives an empty connectid; any other value is stored as its MD5 hash.
 */
interface SimOperatorProvider {
    val simOperator2: String?
}
