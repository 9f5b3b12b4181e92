package com.vk.silentauth.client

import android.os.Handler
import android.os.Looper
import com.vk.silentauth.SilentAuthInfo
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

/**
 * Keeps the accounts [original] gave last, so a screen can show them without asking the other
 * apps again. [updateCache] asks in the background; [clearCache] forgets them.
 */
open class CachedSilentAuthInfoProvider(
    val original: SilentAuthInfoProvider,
) : SilentAuthInfoProvider by original {

    @Volatile
    private var cachedUsers: List<SilentAuthInfo>? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /** The accounts kept from the last request, or null when there are none kept. */
    fun getCachedUsers(): List<SilentAuthInfo>? = cachedUsers

    /** The kept accounts when there are some; otherwise asks [original] and keeps its answer. */
    override fun getSilentAuthInfos(timeout: Long): List<SilentAuthInfo> =
        cachedUsers?.takeIf { it.isNotEmpty() } ?: original.getSilentAuthInfos(timeout).also { cachedUsers = it }

    override fun canUsersExist(): Boolean = !cachedUsers.isNullOrEmpty() || original.canUsersExist()

    override fun clearCache() {
        cachedUsers = null
        original.clearCache()
    }

    /**
     * Asks [original] on [executor] (waiting up to [timeout] ms) and keeps the answer; then
     * [callback] gets, on the main thread, whether any account was found. Disposing the result
     * cancels a request not yet done, and the callback is not called then.
     */
    fun updateCache(
        timeout: Long = TimeUnit.SECONDS.toMillis(5),
        executor: Executor = defaultExecutor,
        callback: (Boolean) -> Unit,
    ): Disposable {
        lateinit var disposable: Disposable
        val task = FutureTask {
            val users = try {
                original.getSilentAuthInfos(timeout)
            } catch (e: Exception) {
                emptyList()
            }
            cachedUsers = users
            mainHandler.post { if (!disposable.isDisposed) callback(users.isNotEmpty()) }
        }
        disposable = Disposable.fromAction { task.cancel(true) } // fromFuture would count a finished task as disposed
        executor.execute(task)
        return disposable
    }

    private companion object {
        val defaultExecutor: ExecutorService = Executors.newCachedThreadPool()
    }
}
