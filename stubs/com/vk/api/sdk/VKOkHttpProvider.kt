// Stand-in for the maker's VK API SDK: the OkHttp client API calls go through.
package com.vk.api.sdk

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

abstract class VKOkHttpProvider {
    abstract val client: OkHttpClient

    abstract fun updateClient(f: BuilderUpdateFunction)

    fun interface BuilderUpdateFunction {
        fun update(builder: OkHttpClient.Builder): OkHttpClient.Builder
    }

    class DefaultProvider : VKOkHttpProvider() {
        @Volatile
        private var okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .readTimeout(20, TimeUnit.SECONDS)
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build()

        override val client: OkHttpClient get() = okHttpClient

        @Synchronized
        override fun updateClient(f: BuilderUpdateFunction) {
            okHttpClient = f.update(okHttpClient.newBuilder()).build()
        }
    }
}
