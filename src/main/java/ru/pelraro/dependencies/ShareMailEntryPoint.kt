/*
 * provideAnalytics resolves the entry point from the application context on every call. Any
 * context, even a short-lived one, can therefore be passed, and nothing is cached between calls.
 */
package ru.pelraro.dependencies

import android.content.Context
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailAnalytics

/**
 * Gives code that Hilt can't inject the analytics of mail sharing.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ShareMailEntryPoint {

    /**
     * Returns whatever the singleton component binds for ShareMailAnalytics; that binding's scope
     * decides whether calls share one instance.
     */
    fun shareMailAnalytics(): ShareMailAnalytics

    companion object {
        @JvmStatic
        fun provideAnalytics(context: Context): ShareMailAnalytics =
            EntryPointAccessors.fromApplication(context.applicationContext, ShareMailEntryPoint::class.java)
                .shareMailAnalytics()
    }
}
