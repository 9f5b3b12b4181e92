package ru.pelraro.deviceinfo

/**
 * getCountry2 becomes country, which equals and hashCode ignore.
 */
interface LocaleInfoProvider {
    fun getCountry2(): String
    fun getLanguage(): String
}
