/*
 * Lets code that Hilt does not inject reach the singleton NavigationEffectsHandler through
 * EntryPointAccessors.
 */
package ru.pelraro.dependencies

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.ui.navigation.shared.uiactionnavigator.NavigationEffectsHandler

@EntryPoint
@InstallIn(SingletonComponent::class)
internal interface NavigationEffectsEntryPoint {
    fun navigationEffectsHandler(): NavigationEffectsHandler
}
