/*
 * Lets callers that are not injected, including Java code, get the app's ShrinkManager from the
 * Hilt singleton component.
 */
package ru.pelraro.dependencies

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import ru.pelraro.logic.shrink.service.ShrinkManager

@EntryPoint
@InstallIn(SingletonComponent::class)
internal interface SettingsEntryPoint {
    fun provideShrinkManager(): ShrinkManager

    companion object {
        @JvmStatic
        fun getShrinkManager(context: Context): ShrinkManager = resolveShrinkManager(context)

        /**
         * fromApplication takes the application from whatever Context it is given, so any context
         * works as long as the application is a Hilt application.
         */
        fun resolveShrinkManager(context: Context): ShrinkManager {
            val entryPoint = EntryPointAccessors.fromApplication(context, SettingsEntryPoint::class.java)
            return entryPoint.provideShrinkManager()
        }
    }
}
