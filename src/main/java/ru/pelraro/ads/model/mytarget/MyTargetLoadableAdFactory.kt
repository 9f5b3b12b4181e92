/*
 * Creates a loadable myTarget ad for a provider type through the type-specific factory from
 * adFactoryCreator, passing it the wrapped application context, the shared cache and the
 * configuration; the result is cast, which throws ClassCastException for any other type.
 */
package ru.pelraro.ads.model.mytarget

import android.content.Context
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.ui.folder.mytarget.AdFactoryCreator
import ru.pelraro.android_utils.ApplicationContext

class MyTargetLoadableAdFactory(
    context: Context,
    private val config: AdConfiguration,
    private val bannerCache: MyTargetBannerCache,
    private val adFactoryCreator: AdFactoryCreator,
    private val applicationContext: ApplicationContext = ApplicationContext(context)
) {
    fun createAd(type: AdProviderType): LoadableMyTargetAd {
        return adFactoryCreator.createFactory(type)
            .createAd(applicationContext, bannerCache, config) as LoadableMyTargetAd
    }
}
