package ru.pelraro.ui.fragments.adapter

import android.content.Context
import ru.pelraro.ads.GoogleAdLoaderStrategy

/**
 * Chooses how Google ads are loaded. The default strategy, which loads each ad directly, is the
 * only one the app has.
 */
object AdsLoaderStrategyResolver {

    @JvmStatic
    fun resolve(context: Context): GoogleAdLoaderStrategy = DefaultLoaderStrategy()
}
