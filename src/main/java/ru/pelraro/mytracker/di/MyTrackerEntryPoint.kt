/*
 * Hilt entry point that lets code that is not injected fetch the tracker wrapper and the events
 * interceptor from the singleton component.
 */
package ru.pelraro.mytracker.di

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import ru.pelraro.mytracker.MyTrackerWrapper
import ru.pelraro.mytracker.interceptor.MyTrackerEventsInterceptor

/**
 * Entry point for getting tracker dependencies outside of injected classes.
 */
@InstallIn(SingletonComponent::class)
@EntryPoint
interface MyTrackerEntryPoint {

    /**
     * Nullable, so callers must cope with no interceptor being bound.
     */
    val eventsInterceptor: MyTrackerEventsInterceptor?

    val myTrackerWrapper: MyTrackerWrapper

    companion object {

        /**
         * Uses the application context, so an Activity or any other Context resolves to the same
         * singleton graph.
         */
        private fun from(context: Context): MyTrackerEntryPoint {
            return EntryPointAccessors.fromApplication(
                context.applicationContext,
                MyTrackerEntryPoint::class.java,
            )
        }

        @JvmStatic
        fun getWrapper(context: Context): MyTrackerWrapper {
            return from(context).myTrackerWrapper
        }
    }
}
