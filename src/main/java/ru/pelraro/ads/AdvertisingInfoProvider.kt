/*
 * Reports whether advertising is enabled and gives a nullable advertising identifier.
 */
package ru.pelraro.ads

interface AdvertisingInfoProvider {

    fun isAdvertisingEnabled(): Boolean

    fun getAdvertisingId(): String?
}
