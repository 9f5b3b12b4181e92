/*
 * Wraps any SDK Ad in a new AdWrapper on each call.
 */
@file:JvmName("AdWrapperKt")

package ru.pelraro.facebook.ads.impl.sdk

import com.facebook.ads.Ad

fun Ad.wrapAd() = AdWrapper(this)
