package ru.pelraro.dependencies

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ru.pelraro.dynamicfeature.geckoview.GeckoManager

/**
 * Lets code outside Hilt injection obtain the GeckoManager from the application component.
 */
@InstallIn(SingletonComponent::class)
@EntryPoint
interface GeckoEntryPoint {

    fun geckoManager(): GeckoManager
}
