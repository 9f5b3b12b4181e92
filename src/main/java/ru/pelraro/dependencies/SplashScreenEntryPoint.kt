/*
 * Lets code that Hilt cannot inject pull PerformanceMonitor and ConfigurationRepository from the
 * application-wide component.
 */
package ru.pelraro.dependencies

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor

@EntryPoint
@InstallIn(SingletonComponent::class)
interface SplashScreenEntryPoint {
    fun getPerformanceMonitor(): PerformanceMonitor
    fun getConfigurationRepository(): ConfigurationRepository
}
