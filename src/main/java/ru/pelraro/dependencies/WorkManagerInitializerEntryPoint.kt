/*
 * createWorkerFactory fetches the HiltWorkerFactory from the singleton component through the
 * application context. It returns it as a plain WorkerFactory, the type that WorkManager's
 * configuration accepts, and repeats the lookup on each call.
 */
package ru.pelraro.dependencies

import android.content.Context
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.WorkerFactory
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Gives the WorkManager configuration the factory that builds the app's Hilt workers.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface WorkManagerInitializerEntryPoint {

    fun workerFactory(): HiltWorkerFactory

    companion object {
        @JvmStatic
        fun createWorkerFactory(context: Context): WorkerFactory =
            EntryPointAccessors.fromApplication(context.applicationContext, WorkManagerInitializerEntryPoint::class.java)
                .workerFactory()
    }
}
