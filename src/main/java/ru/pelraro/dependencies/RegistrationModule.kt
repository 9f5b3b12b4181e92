/*
 * Binds LeelooRegistrationInteractor to LeelooRegistrationInteractorImpl in the singleton
 * component.
 */
package ru.pelraro.dependencies

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.ui.auth.universal.registration.implementation.LeelooRegistrationInteractorImpl
import ru.pelraro.ui.auth.universal.registration.interfaces.LeelooRegistrationInteractor

@Module
@InstallIn(SingletonComponent::class)
internal abstract class RegistrationModule {

    /**
     * This binding carries no scope, so whether one instance is shared depends on how
     * LeelooRegistrationInteractorImpl is annotated.
     */
    @Binds
    abstract fun bindLeelooRegistrationInteractor(impl: LeelooRegistrationInteractorImpl): LeelooRegistrationInteractor
}
