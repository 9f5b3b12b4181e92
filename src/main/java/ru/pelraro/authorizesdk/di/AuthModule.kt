/*
 * Supplies the sign-in SDK graph with a NetworkChecker built from the Application bound into the
 * component and a new NetworkCheckManager; the Singleton scope makes every injection within one
 * component share that checker.
 */
package ru.pelraro.authorizesdk.di

import android.app.Application
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import ru.pelraro.authorizesdk.util.network.networkchecker.NetworkCheckManager
import ru.pelraro.authorizesdk.util.network.networkchecker.NetworkChecker
import ru.pelraro.authorizesdk.util.network.networkchecker.NetworkCheckerImpl

/**
 * What the sign-in SDK screens get from the application.
 */
@Module
class AuthModule {

    @Provides
    @Singleton
    fun createNetworkChecker(application: Application): NetworkChecker =
        NetworkCheckerImpl(application, NetworkCheckManager())
}
