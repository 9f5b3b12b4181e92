/*
 * Singleton Dagger component for the authorization SDK, built from AuthorizeModule and
 * AuthorizeAnalyticsModule. Its builder takes the context, logger, analytics SDK and cookie store
 * as bound instances, which modules such as AuthorizeModule receive as dependencies. After build()
 * the component injects AuthActivity and hands out ViewModel factories.
 */
package ru.pelraro.authorizationsdk.di

import android.content.Context
import androidx.annotation.Nullable
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import ru.pelraro.authorizationsdk.external.analytics.AuthAnalyticsSdk
import ru.pelraro.authorizationsdk.presentation.authactivity.AuthActivity
import ru.pelraro.authorizationsdk.presentation.captcha.WebCaptchaComposeViewModel
import ru.pelraro.authorizationsdk.presentation.externalmigration.presentation.ExternalAccMigrationViewModel
import ru.pelraro.authorizationsdk.presentation.google.GoogleNativeViewModel
import ru.pelraro.authorizationsdk.presentation.onetimecode.OneTimeCodeViewModel
import ru.pelraro.authorizationsdk.presentation.secondfactor.external.TsaCookieStore
import ru.pelraro.authorizationsdk.presentation.secondfactor.presentation.SecondStepViewModel
import ru.pelraro.util.log.Logger

@Singleton
@Component(
    modules = [
        AuthorizeModule::class,
        AuthorizeAnalyticsModule::class,
    ]
)
interface AuthorizeSdkComponent {

    /**
     * Call each setter before build(); the generated builder rejects a build while a required
     * instance is unset.
     */
    @Component.Builder
    interface Builder {

        @BindsInstance
        fun setContext(context: Context): Builder

        @BindsInstance
        fun setLogger(logger: Logger): Builder

        @BindsInstance
        fun setAuthAnalyticsSdk(authAnalyticsSdk: AuthAnalyticsSdk): Builder

        @BindsInstance
        fun setTsaCookieStore(@Nullable accManager: TsaCookieStore?): Builder

        fun build(): AuthorizeSdkComponent
    }

    fun inject(activity: AuthActivity)

    /**
     * Each getter returns a factory resolved from this component's graph for the named ViewModel.
     */
    fun getExternalAccMigrationViewModelFactory(): ExternalAccMigrationViewModel.Factory

    fun getWebCaptchaViewModelFactory(): WebCaptchaComposeViewModel.Factory

    fun getGoogleNativeViewModelFactory(): GoogleNativeViewModel.Factory

    fun getOneTimeCodeViewModelFactory(): OneTimeCodeViewModel.Factory

    fun getSecondStepViewModelFactory(): SecondStepViewModel.Factory
}
