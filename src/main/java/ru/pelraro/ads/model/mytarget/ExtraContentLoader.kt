package ru.pelraro.ads.model.mytarget

interface ExtraContentLoader {
    /**
     * The declared result type is Any, not LoadResult.
     */
    suspend fun loadExtraContent(banner: MyTargetNativeAd): Any

    enum class LoadResult {
        SUCCESS, FAILED
    }
}
