/*
 * Declares the entry point that hands out the SDK setup object and the view factory.
 */
package ru.pelraro.facebook.ads

interface FacebookAdsConnector {
    fun getSetUpper(): FacebookSetUpper
    fun getViewFactory(): FacebookViewFactory
}
