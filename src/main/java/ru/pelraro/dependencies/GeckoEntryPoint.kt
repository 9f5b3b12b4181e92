package ru.pelraro.dependencies

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

import ru.pelraro.dynamicfeature.geckoview.GeckoManager

/**
 * Lets code outside Hilt injection obtain the GeckoManager from an activity component.
 */
@InstallIn(ActivityComponent::class)
@EntryPoint
interface GeckoEntryPoint {

    fun geckoManager(): GeckoManager
}
