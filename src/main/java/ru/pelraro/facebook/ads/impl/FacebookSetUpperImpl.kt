/*
 * Starts the Audience Network SDK with the given application context when setUp is called.
 */
package ru.pelraro.facebook.ads.impl

import android.content.Context

import com.facebook.ads.AudienceNetworkAds

import ru.pelraro.facebook.ads.FacebookSetUpper

class FacebookSetUpperImpl: FacebookSetUpper {
    override fun setUp(appContext: Context) {
        AudienceNetworkAds.initialize(appContext)
    }
}
