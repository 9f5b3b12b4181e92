/*
 * Binds the restore-auth interactor and manager interfaces to their Impl classes for the whole
 * app.
 */
package ru.pelraro.dependencies

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.auth.consumer.RestoreAuthInteractor
import ru.pelraro.auth.consumer.RestoreAuthInteractorImpl
import ru.pelraro.auth.consumer.RestoreAuthManager
import ru.pelraro.auth.consumer.RestoreAuthManagerImpl

@Module
@InstallIn(SingletonComponent::class)
internal abstract class RestoreAuthModule {

    /**
     * Neither binding is scoped here, so any single-instance behaviour has to come from the Impl
     * classes.
     */
    @Binds
    abstract fun bindRestoreAuthInteractor(impl: RestoreAuthInteractorImpl): RestoreAuthInteractor

    @Binds
    abstract fun bindRestoreAuthManager(impl: RestoreAuthManagerImpl): RestoreAuthManager
}
