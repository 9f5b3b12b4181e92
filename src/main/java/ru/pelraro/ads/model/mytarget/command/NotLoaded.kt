/*
 * Failure result whose optional reason is forwarded to BANNER_LOAD_FAILED analytics.
 */
package ru.pelraro.ads.model.mytarget.command

internal data class NotLoaded(val reason: String?) : LoadMyTargetBannerResult
