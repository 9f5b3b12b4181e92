/*
 * Defines the sign-in SDK's Dagger graph: its builder binds the Application and the analytics SDK
 * as instances, AuthModule adds the network checker built from that Application, and the three
 * inject methods fill the injected fields of the service chooser, account migration and native
 * sign-in fragments.
 */
package ru.pelraro.authorizesdk.di

import android.app.Application
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import ru.pelraro.authorizesdk.external.analytics.AuthAnalyticsSdk
import ru.pelraro.authorizesdk.presentation.accountmigration.ExternalAccMigrationFragment
import ru.pelraro.authorizesdk.presentation.google.NativeGoogleSignInFragmentSDK
import ru.pelraro.authorizesdk.presentation.servicechooser.ServiceChooserFragmentSDK

/**
 * The sign-in SDK's own graph: the analytics the host hands in and the network checker, injected
 * into the SDK's screens.
 */
@Singleton
@Component(modules = [AuthModule::class])
internal interface AuthSdkComponent {

    fun injectServiceChooserFragment(fragment: ServiceChooserFragmentSDK)

    fun injectExternalAccMigrationFragment(fragment: ExternalAccMigrationFragment)

    fun injectNativeGoogleSignInFragment(fragment: NativeGoogleSignInFragmentSDK)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        @BindsInstance
        fun analyticsSdk(analyticsSdk: AuthAnalyticsSdk): Builder

        // Both bound instances have to be set before this call; Dagger's generated build throws
        // IllegalStateException when one of them is missing.
        fun build(): AuthSdkComponent
    }
}
