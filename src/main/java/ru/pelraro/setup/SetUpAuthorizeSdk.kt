/*
 * Initialises the authorization SDKs during application setup. AuthorizeSdkInit receives the
 * account manager wrapper and the device info factory, and GoodInitializeSdk receives the
 * application, an analytics object and a fixed string. AutoLoginSnackShowDelegateHolder receives a
 * delegate that is built lazily.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.AuthenticatorEntryPoint
import ru.pelraro.auth.authorizesdkinit.AuthorizeSdkInit
import ru.pelraro.authorizesdk.external.GoodInitializeSdk
import ru.pelraro.autologin.AutoLoginSnackShowDelegateImpl
import ru.pelraro.credentialsexchanger.autologin.AutoLoginSnackShowDelegateHolder
import ru.pelraro.deviceinfo.RegDeviceInfoFactory
import ru.pelraro.di.AuthDeviceInfoEntryPoint
import ru.pelraro.dependencies.ImageModule
import ru.pelraro.dependencies.VKIDBindEntryPoint

class SetUpAuthorizeSdk : SetUp {

    override fun setUp(app: MailApplication) {
        val accountManager = Authenticator.getAccountManagerWrapper(app)
        val factory = AuthDeviceInfoEntryPoint.obtainRegDeviceInfoFactory(app)
        // The factory is cast to RegDeviceInfoFactory, so setup throws ClassCastException if the
        // entry point returns another type.
        AuthorizeSdkInit.initialize(
                accountManager,
                factory as RegDeviceInfoFactory
        )
        GoodInitializeSdk.init(
            app,
            AuthenticatorEntryPoint.analyticsOf(app),
            "com.my.mail"
        )

        // Wrapped in lazy so the account provider and the image loader are resolved only when the
        // delegate is first read, not during application start.
        AutoLoginSnackShowDelegateHolder.setDelegate(
            lazy {
                AutoLoginSnackShowDelegateImpl(
                    VKIDBindEntryPoint.getVkAccountProvider(app),
                    ImageModule.provideImageLoaderRepository(app),
                    app
                )
            }
        )
    }
}
