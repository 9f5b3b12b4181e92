/*
 * Successful SDK load outcome carrying the native ad from onLoad.
 */
package ru.pelraro.ads.model.mytarget.command

import ru.pelraro.ads.model.mytarget.MyTargetNativeAd

internal data class Loaded(val banner: MyTargetNativeAd) : LoadMyTargetBannerResult
