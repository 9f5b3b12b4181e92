/*
 * Supplies the OkHttp client for VK API calls and builds it on the given executor, so the
 * constructor does not wait for it. The init block first sets up the SSL trust manager, then
 * submits createClient. createClient layers user-agent, rate-limit, host-fallback and optional
 * X-Owner and X-Screen interceptors, plus a persistent cookie jar, over the default VK client. The
 * first read of client blocks on that future and caches the result. Functions passed to
 * updateClient are queued and applied on the next read, each rebuilding the cached client under
 * lock.
 */
package com.vk.auth.api

import android.content.Context
import android.content.pm.PackageManager
import com.vk.api.sdk.VKHost
import com.vk.api.sdk.VKOkHttpProvider
import com.vk.api.sdk.okhttp.UserAgentInterceptor
import com.vk.api.sdk.utils.DefaultUserAgent
import com.vk.api.sdk.utils.tmr.TooManyRequestBackoffGlobal
import com.vk.auth.api.xowner.XOwnerConfig
import com.vk.auth.api.xowner.XOwnerInterceptor
import com.vk.auth.api.xscreen.XScreenInterceptor
import com.vk.core.util.Screen
import com.vk.sslpinning.api.DefaultSSLTrustManagerProvider
import com.vk.sslpinning.network.okhttp.security.SSLCertificateStore
import com.vk.sslpinning.network.okhttp.security.SSLKeyStore
import com.vk.sslpinning.network.okhttp.utils.addSslSocketFactory
import com.vk.superapp.api.cookiejar.PersistentCookieJar
import com.vk.superapp.api.interceptor.ActualVkHostFallbackInterceptor
import com.vk.superapp.api.interceptor.TooManyRequestInterceptor
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import okhttp3.OkHttpClient

internal class VkClientOkHttpProvider constructor(
    context: Context,
    sslPinningEnabled: Boolean,
    xOwnerConfig: XOwnerConfig = XOwnerConfig.DISABLED,
    isNeedIgnoreHostFromDomain: () -> Boolean,
    xScreenHeaderProvider: (() -> String)? = null,
    executorService: ExecutorService,
) : VKOkHttpProvider() {

    @Volatile
    private var cachedClient: OkHttpClient? = null

    /**
     * Must be initialised before the init block runs, because createClient reads it on the
     * executor through the provider reference.
     */
    private var sslTrustManagerProvider = DefaultSSLTrustManagerProvider()

    private var clientFuture: Future<OkHttpClient>

    /**
     * Serialises the first assignment from the future, additions to the queue and the application
     * of queued updates.
     */
    private val lock = Any()

    private val pendingUpdates = ConcurrentLinkedQueue<BuilderUpdateFunction>()

    init {
        val listener = DefaultWebLoggerInitializationListener()
        sslTrustManagerProvider.init(
            SSLCertificateStore(
                SSLKeyStore(context, VKHost.isDefault())
                    .apply { addInitializationListener(listener) },
                sslPinningEnabled
            ), true
        )

        // Construction returns at once. A failure inside createClient surfaces later as an
        // ExecutionException from Future.get in awaitClient.
        clientFuture = executorService.submit(
            Callable {
                createClient(sslPinningEnabled, this, context, isNeedIgnoreHostFromDomain, xOwnerConfig, xScreenHeaderProvider)
            }
        )
    }

    override val client: OkHttpClient
        get() {
            // The unlocked emptiness check skips locking on the common path. Queued updates apply
            // in order and compound: with two queued, the second builds on the client the first
            // produced, because awaitClient returns the cachedClient just assigned.
            if (!pendingUpdates.isEmpty()) {
                synchronized(lock) {
                    for (updateFunction in pendingUpdates) {
                        val client = awaitClient()
                        cachedClient = updateFunction.update(client.newBuilder()).build()
                    }

                    // Clearing while the lock is still held means an update added through
                    // updateClient cannot be lost between the loop and the clear.
                    pendingUpdates.clear()
                }
            }

            return awaitClient()
        }

    override fun updateClient(f: BuilderUpdateFunction) {
        synchronized(lock) {
            pendingUpdates.add(f)
        }
    }

    /**
     * The unlocked read avoids the lock once a client is cached. The second read inside the lock
     * stops two threads from both assigning from the future.
     */
    private fun awaitClient(): OkHttpClient =
        cachedClient ?: synchronized(lock) {
            cachedClient ?: clientFuture.get().also { cachedClient = it }
        }

    companion object {

        private fun createClient(
            sslPinningEnabled: Boolean,
            provider: VkClientOkHttpProvider,
            context: Context,
            isNeedIgnoreHostFromDomain: () -> Boolean,
            xOwnerConfig: XOwnerConfig,
            xScreenHeaderProvider: (() -> String)?
        ): OkHttpClient {
            // Starts from the SDK default client's builder, so its existing settings are kept and
            // the interceptors below are appended after its own.
            val builder = VKOkHttpProvider.DefaultProvider().client.newBuilder()

            if (sslPinningEnabled) {
                builder.addSslSocketFactory(provider.sslTrustManagerProvider.provideManager())
            }

            val userAgentInterceptor = UserAgentInterceptor(buildUserAgent(context))
            builder
                .addInterceptor(userAgentInterceptor)
                .addInterceptor(
                    TooManyRequestInterceptor(
                        TooManyRequestInterceptor.RateLimit(4, 1000L),
                        TooManyRequestBackoffGlobal
                    )
                )
                .addInterceptor(
                    ActualVkHostFallbackInterceptor(
                        isNeedIgnoreHostFromDomain = isNeedIgnoreHostFromDomain
                    )
                )

            if (xOwnerConfig.isEnabled) {
                builder.addInterceptor(
                    XOwnerInterceptor(
                        xOwnerConfig.apiMethods
                    )
                )
            }

            if (xScreenHeaderProvider != null) {
                builder.addInterceptor(
                    XScreenInterceptor(
                        xScreenHeaderProvider
                    )
                )
            }

            return builder.cookieJar(PersistentCookieJar(context)).build()
        }

        private fun buildUserAgent(context: Context): DefaultUserAgent {
            // If getPackageInfo fails, app_version and build are left empty. getApplicationInfo
            // has no guard, so its exception propagates out of createClient.
            val packageInfo = try {
                context.packageManager.getPackageInfo(context.packageName, 0)
            } catch (e: Exception) {
                null
            }

            val applicationInfo =
                context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)

            // With sak_version metadata " 1.4 " and package com.example.app, vk_app becomes
            // SAK_1.4(com.example.app). A missing key gives SAK_null(com.example.app), because
            // null.toString() returns "null".
            return DefaultUserAgent(
                vk_app = "SAK_${applicationInfo.metaData["sak_version"].toString().trim()}(${context.packageName})",
                app_version = packageInfo?.versionName.orEmpty(),
                build = packageInfo?.versionCode?.toString().orEmpty(),
                physicalScreensize = Screen.getPhysicalDisplaySize(context)
            )
        }
    }
}
