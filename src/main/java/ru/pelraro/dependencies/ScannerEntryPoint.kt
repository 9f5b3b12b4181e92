/*
 * Gives code that Hilt does not inject a way to reach the app's MailAnalytics and Navigator
 * through EntryPointAccessors.
 */
package ru.pelraro.dependencies

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.analytics.MailAnalytics
import ru.pelraro.logic.navigation.Navigator

@EntryPoint
@InstallIn(SingletonComponent::class)
internal interface ScannerEntryPoint {
    fun mailAnalytics(): MailAnalytics
    fun navigator(): Navigator
}
