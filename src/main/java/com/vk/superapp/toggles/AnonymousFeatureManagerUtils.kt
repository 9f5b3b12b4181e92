/*
 * Initializes the anonymous feature manager once per process and requests syncs after that. The
 * first initOrSyncIfRequired call wins a shared atomic flag and schedules init, plus an optional
 * sync, on the computation executor. Later calls only call trySync, directly on the calling
 * thread. The companion's clear and trySyncAfterLogout work on the manager from the global kit
 * config and do nothing if the kit is not initialized.
 */
package com.vk.superapp.toggles

import android.content.Context
import com.vk.superapp.SuperappKitCommon
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.core.SuperappConfig
import com.vk.toggle.anonymous.AnonymousFeatureManager
import java.util.concurrent.atomic.AtomicBoolean

class AnonymousFeatureManagerUtils(
    internal val context: Context,
    private val executorProvider: SuperappConfig.ExecutorProvider,
) {
    private fun initFeatureManager(
        configFactory: AnonymousFeatureManagerConfigFactory,
        featureManager: AnonymousFeatureManager,
        utils: AnonymousFeatureManagerUtils,
        state: AnonymousFeatureManagerState,
    ) {
        featureManager.init(configFactory.create(lazy(StorageRepositoryProvider(utils)), featureManager))

        // trySyncForce wins over isSyncWithInit and syncs with false. Otherwise isSyncWithInit
        // syncs with the current login state. If both flags are false, no sync is requested.
        when {
            state.trySyncForce -> {
                featureManager.trySync(false)
            }

            state.isSyncWithInit -> {
                featureManager.trySync(superappAuth.isLoggedIn())
            }
        }
    }

    fun initOrSyncIfRequired(state: AnonymousFeatureManagerState) {
        val anonymousFeatureManager = state.anonymousFeatureSettings.anonymousFeatureManager

        // The flag lives in the companion, so only one init runs across all instances even when
        // calls race. Later states, including their settings and manager, only drive syncs.
        if (initialized.compareAndSet(false, true)) {
            initInBackground(
                state = state,
                utils = this,
                featureManager = anonymousFeatureManager
            )
        } else {
            when {
                state.trySyncForce -> {
                    anonymousFeatureManager.trySync(false)
                }

                state.isSyncWithInit -> {
                    anonymousFeatureManager.trySync(superappAuth.isLoggedIn())
                }
            }
        }
    }

    private fun initInBackground(
        state: AnonymousFeatureManagerState,
        utils: AnonymousFeatureManagerUtils,
        featureManager: AnonymousFeatureManager,
    ) {
        val featureManagerConfigFactory = AnonymousFeatureManagerConfigFactory(
            shouldPreloaded = state.anonymousFeatureSettings.shouldPreloaded,
            featuresProvider = state.anonymousFeatureSettings.featuresProvider,
            featureSourceProvider = {
                AnonymousFeatureMangerUpdateSource()
            }
        )

        executorProvider.getComputationExecutor().execute {
            initFeatureManager(featureManagerConfigFactory, featureManager, utils, state)
        }
    }

    companion object {
        /**
         * This flag is never reset, so calling clear does not make a later call initialize again.
         */
        private val initialized = AtomicBoolean(false)

        fun clear() {
            if (SuperappKitCommon.isInitialized()) {
                SuperappKitCommon.config.anonymousFeatureSettings.anonymousFeatureManager.clearFeatures()
            }
        }

        fun trySyncAfterLogout() {
            if (SuperappKitCommon.isInitialized()) {
                SuperappKitCommon.config.anonymousFeatureSettings.anonymousFeatureManager.trySync(false)
            }
        }
    }
}
