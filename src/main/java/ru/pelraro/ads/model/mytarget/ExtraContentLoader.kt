/*
 * Loads additional content for a native ad and reports success or failure.
 */
package ru.pelraro.ads.model.mytarget

interface ExtraContentLoader {
    suspend fun loadExtraContent(banner: MyTargetNativeAd): LoadResult

    enum class LoadResult {
        SUCCESS, FAILED
    }
}
