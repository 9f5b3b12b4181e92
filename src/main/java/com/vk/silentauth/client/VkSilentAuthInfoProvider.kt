/*
 * Gathers silent-auth accounts from other installed apps over bound IPC services and sends
 * extended token hashes back to them. Each request resolves target components through
 * servicesProvider and prepares each one under bindLock. It then submits one task per component to
 * a two-thread pool and waits on every future within a time budget shared across the request.
 * Results from all apps are merged by VkSilentInfoItemsGrouper. Bindings are dropped either at
 * once through release or by a two-minute timer that each request reschedules. A non-zero appId is
 * required, or requests return empty lists.
 */
package com.vk.silentauth.client

import android.content.ComponentName
import android.content.Context
import android.os.IBinder

import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread

import com.vk.silentauth.ISilentAuthInfoProvider
import com.vk.silentauth.SilentAuthExchangeData
import com.vk.silentauth.SilentAuthInfo
import com.vk.silentauth.SilentAuthInfoUtils
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.ipc.ConnectionInfo
import com.vk.superapp.ipc.IPCClientBaseProvider

import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import kotlin.concurrent.withLock

/**
 * Класс для унифицированного запроса [SilentAuthInfo].
 *
 * Перед использованием необходимо установить appId через [setAppId],
 * иначе запросы вернут пустой список.
 */
open class VkSilentAuthInfoProvider(
    context: Context,
    private val holdBindings: Boolean = false,
    override val defaultTimeout: Long = TimeUnit.SECONDS.toMillis(30)
) : IPCClientBaseProvider<ISilentAuthInfoProvider>(), SilentAuthInfoProvider {

    /**
     * Decides which components are prepared and queried; it can be replaced before use.
     */
    override var servicesProvider: VkSilentAuthServicesProvider = VkSilentAuthServicesProvider.Default(context)

    /**
     * Passed to each provider unchanged, so it stays null until setApiVersion is called.
     */
    private var apiVersion: String? = null

    /**
     * One Runnable instance is reused each time the release timer is scheduled.
     */
    private val releaseRunnable: Runnable = Runnable { release() }

    override var appContext: Context = context.applicationContext

    /**
     * Zero means the id is unset, and isIncorrectAppId turns every request into an empty result.
     */
    private var appId = 0

    /**
     * With two threads, at most two apps are queried at once. Further tasks queue and spend the
     * same time budget while waiting.
     */
    protected val executor: ExecutorService = Executors.newFixedThreadPool(2)
    /**
     * A single thread runs both the delayed release and explicit release work, so unbinding jobs
     * run one after another.
     */
    private val scheduledExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    private var releaseTimer: ScheduledFuture<*>? = null

    override fun getIntentName(): String = "com.vk.silentauth.action.GET_INFO"

    @WorkerThread
    override fun getSilentAuthInfos(timeout: Long): List<SilentAuthInfo> {
        if (isIncorrectAppId()) {
            return emptyList()
        }
        // Taken before prepare, so time spent resolving and preparing services counts against the
        // timeout.
        val startTime = System.currentTimeMillis()
        val componentNames = prepare(true)
        try {
            // The lock is held until every future has been awaited. A release queued meanwhile
            // blocks on the same lock and cannot unbind mid-request.
            bindLock.withLock {
                val futureResults = componentNames.map { componentName ->
                    executor.submit<SilentAuthResult> {
                        getSpecificAppSilentAuthInfos(componentName, startTime, timeout)
                    }
                }

                val results = futureResults.map { future ->
                    val actualTimeout = calculateActualTimeout(startTime, timeout)
                    try {
                        future.get(actualTimeout, TimeUnit.MILLISECONDS)
                    } catch (e: Exception) {
                        // A timeout or task failure becomes an empty result carrying the
                        // exception, so one unresponsive app does not discard the others. The
                        // future itself is not cancelled.
                        SilentAuthResult(e)
                    }
                }

                VkSilentAuthDebugStats.sendStatByResults(results)

                // Items from all apps are flattened into one list before grouping.
                return VkSilentInfoItemsGrouper.groupByWeightAndUserHash(results.map { it.infoItems }.flatten())
            }
        } finally {
            // Runs even when the request throws, so bindings are still released after two minutes.
            // Here holdBindings has no effect.
            updateReleaseTimer()
        }
    }

    internal fun getSpecificAppSilentAuthInfos(
        component: ComponentName,
        startTime: Long,
        timeout: Long
    ): SilentAuthResult {
        // Failures come back as a SilentAuthResult instead of being thrown, which lets the
        // caller's result list keep one entry per component.
        val provider = getProvider(component, startTime, timeout) ?: return SilentAuthResult(
            NullPointerException("Provider is null")
        )
        val signature = signature ?: return SilentAuthResult(
            NullPointerException("Signature is null")
        )
        return try {
            SilentAuthResult(
                provider.getSilentAuthInfos(
                    appId,
                    appContext.packageName,
                    SilentAuthInfoUtils.calculateDigestBase64(signature),
                    UUID.randomUUID().toString(),
                    apiVersion,
                    SuperappApiCore.deviceId,
                    SuperappApiCore.externalDeviceId
                )
                    .map { it.copy(packageName = component.packageName) }
            )
        } catch (e: Exception) {
            SilentAuthResult(e)
        }
    }

    protected fun isIncorrectAppId(): Boolean = appId == 0

    override fun onCancelSilentAuth() {
        // With holdBindings set, bindings survive cancellation until the timer fires or release is
        // called.
        if (!holdBindings) release()
    }

    @AnyThread
    fun prepare(): List<ComponentName> {
        // Cancels the pending auto-release without rescheduling it and prepares without forcing.
        // The caller must release later.
        releaseTimer?.cancel(false)
        return prepare(false)
    }

    @AnyThread
    fun release() {
        releaseTimer?.cancel(false)
        // Unbinding runs asynchronously on the scheduled thread. Each latch is counted down first
        // so threads waiting on it are woken before the connection goes away.
        scheduledExecutor.execute {
            bindLock.withLock {
                connectionsMap.forEach {
                    it.value.latch.countDown()
                    appContext.unbindService(it.value.connection)
                }
                connectionsMap.clear()
            }
        }
    }

    override fun sendExtendedHash(extendAccessTokenDataItems: List<VkExtendAccessTokenData>) {
        val componentNames = prepare(true)
        val startTime = System.currentTimeMillis()
        try {
            bindLock.withLock {
                // Only components whose package matches some item's providerPackage get a task,
                // and the rest are dropped by mapNotNull.
                val futures = componentNames.mapNotNull { componentName ->
                    extendAccessTokenDataItems
                        .filter { it.providerPackage == componentName.packageName }
                        .takeIf { it.isNotEmpty() }
                        ?.let { items ->
                            executor.submit<Unit> {
                                val provider = getProvider(componentName, startTime, defaultTimeout)
                                if (provider != null) {
                                    try {
                                        // An exception stops the remaining items for that provider
                                        // and is silently ignored.
                                        items.forEach {
                                            provider.updateTokenByExtendedHash(
                                                SilentAuthExchangeData(
                                                    it.providerUserId,
                                                    it.uuid,
                                                    it.hash,
                                                    SuperappApiCore.deviceId,
                                                    SuperappApiCore.externalDeviceId
                                                ).toBundle()
                                            )
                                        }
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        }
                }

                // Futures are awaited only to bound the call's duration, and their outcomes are
                // discarded.
                futures.map { future ->
                    val actualTimeout = calculateActualTimeout(
                        startTime,
                        defaultTimeout
                    )
                    try {
                        future.get(actualTimeout, TimeUnit.MILLISECONDS)
                    } catch (e: Exception) {
                    }
                }
            }
        } finally {
            // Unlike getSilentAuthInfos, bindings are released immediately unless holdBindings is
            // set.
            if (!holdBindings) {
                release()
            } else {
                updateReleaseTimer()
            }
        }
    }

    override fun setAppId(appId: Int) {
        this.appId = appId
    }

    override fun canUsersExist(): Boolean {
        // Asks for services without forcing and without checking appId.
        val providers = servicesProvider.getSilentAuthServices(false)
        return providers.isNotEmpty()
    }

    override fun setProvider(
        connectionInfo: ConnectionInfo<ISilentAuthInfoProvider>?,
        service: IBinder?
    ) {
        // Wraps the raw binder in the AIDL proxy and stores it on the connection entry.
        connectionInfo?.setProvider(ISilentAuthInfoProvider.Stub.asInterface(service))
    }

    override fun setApiVersion(apiVersion: String) {
        this.apiVersion = apiVersion
    }

    protected fun updateReleaseTimer() {
        releaseTimer?.cancel(false)
        // Every call pushes the release two minutes further out from now.
        releaseTimer = scheduledExecutor.schedule(releaseRunnable, 2, TimeUnit.MINUTES)
    }

    protected fun prepare(force: Boolean): List<ComponentName> {
        if (isIncorrectAppId()) {
            return emptyList()
        }
        // Resolving services and preparing each component both happen under bindLock.
        return bindLock.withLock {
            servicesProvider.getSilentAuthServices(force).also { componentNames ->
                componentNames.forEach { componentName ->
                    prepareSpecificApp(componentName)
                }
            }
        }
    }

    /**
     * A null exception marks a successful call, and a failure always carries an empty item list.
     */
    data class SilentAuthResult(
        val infoItems: List<SilentAuthInfo>,
        val exception: Exception?
    ) {

        constructor(infoItems: List<SilentAuthInfo>) : this(
            infoItems,
            null
        )

        constructor(exception: Exception) : this(emptyList(), exception)
    }
}
