/*
 * Builds the SDK's Dagger component from the application and analytics sink, and records the
 * account type.
 */
package ru.pelraro.authorizesdk.external

import android.app.Application
import ru.pelraro.authorizesdk.di.AuthSdkComponent
import ru.pelraro.authorizesdk.di.DaggerAuthSdkComponent
import ru.pelraro.authorizesdk.external.analytics.AuthAnalyticsSdk

object GoodInitializeSdk {
    internal lateinit var authSdkComponent: AuthSdkComponent
        private set

    lateinit var buildConfigAccountType: String
        private set

    /**
     * Must run before authSdkComponent or buildConfigAccountType is read. Each call overwrites
     * both and builds a fresh component.
     */
    fun init(application: Application, analytics: AuthAnalyticsSdk, accountType: String) {
        buildConfigAccountType = accountType
        authSdkComponent = DaggerAuthSdkComponent
            .builder()
            .application(application)
            .analyticsSdk(analytics)
            .build()
    }
}
