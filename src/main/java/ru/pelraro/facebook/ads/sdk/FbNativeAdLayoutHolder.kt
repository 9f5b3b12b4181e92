package ru.pelraro.facebook.ads.sdk

/**
 * Holds the layout an Audience Network native ad is drawn in.
 */
interface FbNativeAdLayoutHolder
