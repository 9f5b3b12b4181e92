package ru.pelraro.facebook.ads.sdk

/**
 * Why an Audience Network ad failed to load.
 */
interface FbAdError {
    val errorCode: Int
    val errorMessage: String?
}
