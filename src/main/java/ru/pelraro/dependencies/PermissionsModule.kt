/*
 * Binds SystemGoogleAccountPermission to SystemGoogleAccountPermissionImpl for the whole app.
 */
package ru.pelraro.dependencies

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ru.pelraro.ui.SystemGoogleAccountPermission
import ru.pelraro.ui.SystemGoogleAccountPermissionImpl

/**
 * The permission screens' state, in the singleton component.
 */
@Module
@InstallIn(SingletonComponent::class)
internal abstract class PermissionsModule {

    /**
     * This binding carries no scope, so whether callers share one instance depends on how
     * SystemGoogleAccountPermissionImpl itself is scoped.
     */
    @Binds
    abstract fun bindSystemGoogleAccountPermission(impl: SystemGoogleAccountPermissionImpl): SystemGoogleAccountPermission
}
