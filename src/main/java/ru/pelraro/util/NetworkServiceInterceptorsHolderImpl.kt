/*
 * Collects application and network interceptors in insertion order until makeImmutable freezes it.
 * The sets drop duplicates by equality, and the getters return list copies, so callers cannot
 * change the stored sets.
 */
package ru.pelraro.util

import okhttp3.Interceptor
import ru.pelraro.util.log.Log

class NetworkServiceInterceptorsHolderImpl : NetworkServiceInterceptorsHolder {

    private val interceptors = LinkedHashSet<Interceptor>()
    private val networkInterceptors = LinkedHashSet<Interceptor>()
    /**
     * Cleared by makeImmutable and never set back to true.
     */
    private var mutable = true

    override fun addInterceptor(interceptor: Interceptor) {
        checkMutable(interceptor)
        interceptors += interceptor
    }

    override fun addNetworkInterceptor(interceptor: Interceptor) {
        checkMutable(interceptor)
        networkInterceptors += interceptor
    }

    private fun checkMutable(interceptor: Interceptor) {
        // In release builds the warning is logged and the interceptor is still stored; in other
        // builds the exception is thrown before anything is added.
        if (mutable) return
        val errorMessage = "Unable to add ${interceptor::class.simpleName} before createSetUpNetworkService"
        if (BuildVariantHelper.isRelease()) {
            log.w(errorMessage)
        } else {
            throw IllegalStateException(errorMessage)
        }
    }

    override fun getNetworkInterceptors() = networkInterceptors.toList()

    override fun getInterceptors() = interceptors.toList()

    override fun makeImmutable() {
        mutable = false
    }

    private companion object {
        private val log = Log.getLog("NetworkServiceInterceptorsHolder")
    }
}
