/*
 * Base for one-shot banner load commands: a single CompletableDeferred holds the outcome, set by
 * load(), cancel() or a subclass, and the first value set is what every later load() or
 * awaitResult() returns; subclasses supply only doLoad.
 */
package ru.pelraro.ads.model.mytarget.command

import kotlinx.coroutines.CompletableDeferred
import ru.pelraro.ads.model.data.MyTargetProvider
import ru.pelraro.ads.model.mytarget.LoadableMyTargetAd
import ru.pelraro.ads.model.mytarget.MyTargetBannerCache
import ru.pelraro.util.log.Logger

abstract class LoadCommand(
    val provider: MyTargetProvider,
    val cacheKey: MyTargetBannerCache.Key,
    val ad: LoadableMyTargetAd,
    val logger: Logger,
    var launchStrategy: LaunchStrategy
) {
    enum class LaunchStrategy {
        IfNotLoaded,
        Always
    }

    sealed class Result {
        object Loaded : Result()
        object NotLoaded : Result()
        object Cancelled : Result()
        object Skipped : Result()

        override fun toString(): String = this::class.java.simpleName
    }

    /**
     * complete() ignores calls after the first; e.g. cancel() then load() returns Cancelled
     * without running doLoad.
     */
    protected val deferred = CompletableDeferred<Result>()
    /**
     * Set once awaitResult suspends on an unfinished result, and never reset.
     */
    var isAwaiting = false
        private set

    val isResultReady: Boolean
        get() = deferred.isCompleted

    open suspend fun awaitResult(): Result =
        if (deferred.isCompleted) deferred.getCompleted()
        else {
            isAwaiting = true
            deferred.await()
        }

    /**
     * A doLoad already running is not stopped; its load() call still returns its own result, while
     * awaiters receive Cancelled.
     */
    fun cancel() {
        deferred.complete(Result.Cancelled)
    }

    suspend fun load(): Result {
        if (deferred.isCompleted) {
            logger.i("Won't load: command already completed")
            return deferred.getCompleted()
        }
        val result = doLoad()
        deferred.complete(result)
        return result
    }

    protected abstract suspend fun doLoad(): Result

    override fun toString(): String =
        "${this::class.java.simpleName}: cacheKey=$cacheKey; type=${provider.providerType}; launchStrategy=$launchStrategy"
}
