/*
 * Builds the one app-wide NavigationEffectsHandler that NavigationEffectsEntryPoint hands out.
 */
package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import ru.pelraro.ui.navigation.shared.uiactionnavigator.NavigationEffectsHandler
import ru.pelraro.ui.navigation.shared.uiactionnavigator.NavigationEffectsHandlerImpl
import ru.pelraro.util.log.Logger

@Module
@InstallIn(SingletonComponent::class)
internal object NavigationEffectsModule {

    @Provides
    @Singleton
    fun provideNavigationEffectsHandler(
        logger: Logger,
        @ApplicationScope scope: CoroutineScope,
        @Default dispatcher: CoroutineDispatcher,
    ): NavigationEffectsHandler {
        return NavigationEffectsHandlerImpl(logger, scope, dispatcher)
    }
}
