/*
 * Lets code outside Hilt injection get the singleton ReleaseFetcherInteractor. fromContext
 * resolves the entry point through the application behind the given context.
 */
package ru.pelraro.releasefetcher

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ReleaseFetcherEntryPoint {
    fun getReleaseFetcherInteractor(): ReleaseFetcherInteractor

    companion object {
        fun fromContext(context: Context): ReleaseFetcherEntryPoint {
            return EntryPointAccessors.fromApplication(context, ReleaseFetcherEntryPoint::class.java)
        }
    }
}
