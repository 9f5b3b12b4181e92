/*
 * Declares how a holder type that is both a BannerHolder and a MyTargetHolder obtains its myTarget
 * ad and any display conditions.
 */
package ru.pelraro.ads.ui.folder.mytarget

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.ads.ui.folder.holders.BannerHolder
import ru.pelraro.android_utils.ApplicationContext

interface MyTargetAdFactory<H> where H : BannerHolder, H : MyTargetHolder {

    fun createAd(
        applicationContext: ApplicationContext,
        cache: MyTargetBannerCache,
        config: AdConfiguration
    ): InteractedMyTargetAd

    /**
     * Defaults to NoConditions, and implementations override it to supply their own conditions.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    val conditions: MyTargetBannerConditions?
        get() = NoConditions
}
