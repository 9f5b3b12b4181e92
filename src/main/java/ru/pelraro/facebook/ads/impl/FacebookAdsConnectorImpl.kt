/*
 * Every call builds a new setup object or view factory, and nothing is cached.
 */
package ru.pelraro.facebook.ads.impl

import ru.pelraro.facebook.ads.FacebookAdsConnector

class FacebookAdsConnectorImpl : FacebookAdsConnector {
    override fun getSetUpper(): FacebookSetUpperImpl {
        return FacebookSetUpperImpl()
    }

    override fun getViewFactory(): FacebookViewFactoryImpl {
        return FacebookViewFactoryImpl()
    }
}
