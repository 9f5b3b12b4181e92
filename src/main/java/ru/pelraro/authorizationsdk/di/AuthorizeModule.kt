/*
 * Dagger providers for the SDK component: coroutine dispatchers, a StatusNavBarHelper and a
 * Resources wrapper. None is scoped, so each injection gets a new helper and a new wrapper. The
 * Context used for Resources is the one bound through the component builder.
 */
package ru.pelraro.authorizationsdk.di

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import ru.pelraro.android_utils.wrapper.ContextResources
import ru.pelraro.android_utils.wrapper.Resources
import garvavan.StatusNavBarHelper
import dagger.Module
import dagger.Provides

@Module
class AuthorizeModule {

    @Provides
    fun provideIoDispatcher(): CoroutineDispatcher {
        return Dispatchers.IO
    }

    @Provides
    fun provideDefaultDispatcher(): CoroutineDispatcher {
        return Dispatchers.Default
    }

    @Provides
    fun provideStatusNavBarHelper(): StatusNavBarHelper {
        return StatusNavBarHelper()
    }

    @Provides
    fun provideResources(context: Context): Resources {
        return ContextResources(context)
    }
}
