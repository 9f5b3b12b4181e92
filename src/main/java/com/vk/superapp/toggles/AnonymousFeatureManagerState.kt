/*
 * Holds the settings and sync flags that initOrSyncIfRequired reads; trySyncForce takes precedence
 * over isSyncWithInit.
 */
package com.vk.superapp.toggles

import com.vk.superapp.core.SuperappConfig

data class AnonymousFeatureManagerState(
    val anonymousFeatureSettings: SuperappConfig.AnonymousFeatureSettings,
    val isSyncWithInit: Boolean,
    val trySyncForce: Boolean = false
)
