/*
 * Lets code that Hilt does not inject fetch the singleton component's ConsentManager through
 * Hilt's EntryPoints.
 */
package ru.pelraro.dependencies

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ru.pelraro.logic.consent.ConsentManager

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ConsentEntryPoint {
    fun getConsentManager(): ConsentManager
}
