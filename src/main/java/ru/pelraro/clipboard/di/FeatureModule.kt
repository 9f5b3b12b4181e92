/*
 * Binds the clipboard feature into the application-wide Hilt component: one shared availability
 * dispatcher, a repository, and factories for the plate and snackbar view delegates, each wrapping
 * the assisted factory the graph injects into it.
 */
package ru.pelraro.clipboard.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ru.pelraro.clipboard.data.availability.ClipboardAvailabilityDispatcher
import ru.pelraro.clipboard.domain.repository.ClipboardRepository
import ru.pelraro.clipboard.domain.repository.StubClipBoardRepository
import ru.pelraro.clipboard.presentation.plate.delegate.ClipPlateViewDelegateImpl
import ru.pelraro.clipboard.presentation.plate.delegate.factory.ClipPlateViewDelegateFactory
import ru.pelraro.clipboard.presentation.plate.delegate.factory.ClipPlateViewDelegateFactoryImpl
import ru.pelraro.clipboard.presentation.snackbar.delegate.ClipboardSnackbarDelegateImpl
import ru.pelraro.clipboard.presentation.snackbar.delegate.factory.ClipboardSnackbarDelegateFactory
import ru.pelraro.clipboard.presentation.snackbar.delegate.factory.ClipboardSnackbarDelegateFactoryImpl

/**
 * Bindings of the clipboard feature.
 */
@Module
@InstallIn(SingletonComponent::class)
object FeatureModule {

    /**
     * Singleton because the dispatcher keeps focus and animation state in its own fields: every
     * reader must get the instance whose callbacks were called, and an unscoped binding would hand
     * out fresh instances that report unavailable.
     */
    @Provides
    @Singleton
    fun provideClipboardAvailabilityDispatcher(): ClipboardAvailabilityDispatcher = ClipboardAvailabilityDispatcher()

    /**
     * Unscoped, so each injection gets its own new StubClipBoardRepository.
     */
    @Provides
    fun provideClipboardRepository(): ClipboardRepository = StubClipBoardRepository()

    @Provides
    fun provideClipPlateViewDelegateFactory(
        assistedFactory: ClipPlateViewDelegateImpl.PlateViewDelegateImplAssistedFactory
    ): ClipPlateViewDelegateFactory = ClipPlateViewDelegateFactoryImpl(assistedFactory)

    @Provides
    fun provideClipboardSnackbarDelegateFactory(
        assistedFactory: ClipboardSnackbarDelegateImpl.SnackbarViewDelegateImplAssistedFactory
    ): ClipboardSnackbarDelegateFactory = ClipboardSnackbarDelegateFactoryImpl(assistedFactory)
}
