package ru.pelraro.ads.model.mytarget

internal interface ExtraContentLoader {
    /**
     * The declared result type is Any, not LoadResult.
     */
    suspend fun loadExtraContent(banner: MyTargetNativeAd): Any

    enum class LoadResult {
        SUCCESS, FAILED
    }
}
