/*
 * Supplies the interactors and providers that the auth, registration, account-binding and
 * security-settings view models depend on, and builds each one directly from its constructor
 * arguments. None of the methods carries a scope, so every injection point in a view model's
 * component gets a fresh instance. Because of this, the analytics provider handed to several
 * interactors is a separate object for each one. DataManager, CredentialsExchanger and the other
 * shared services come from bindings declared elsewhere.
 */
package ru.pelraro.dependencies

import android.content.Context
import com.my.mail.R
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProvider
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProviderImpl
import ru.pelraro.logic.content.DataManager
import ru.pelraro.network.HostProviderWrapper
import ru.pelraro.network.HostProviderWrapperImpl
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractorImpl
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProviderImpl
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.VKIDBindEmailPromoInteractorImpl
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor
import ru.pelraro.ui.fragments.regtabs.childtab.ChildTabInteractor
import ru.pelraro.ui.fragments.regtabs.childtab.ChildTabInteractorImpl
import ru.pelraro.ui.fragments.regtabs.childtab.IsAgeBelow14UseCase
import ru.pelraro.ui.fragments.regtabs.defaulttab.TabDefaultRegInteractor
import ru.pelraro.ui.fragments.regtabs.defaulttab.TabDefaultRegInteractorImpl
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceInteractor
import ru.pelraro.ui.fragments.regtabs.parentchoice.ParentChoiceInteractorImpl
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractor
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractorImpl
import ru.pelraro.ui.fragments.settings.security.webauthn.WebAuthNInteractor
import ru.pelraro.ui.fragments.settings.security.webauthn.WebAuthNInteractorImpl
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProviderImpl
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.util.vk_account.VkAccountProvider

/**
 * Interactors and providers of the auth, registration and account-binding view models. The
 * configuration-driven ones read the configuration current at creation time.
 */
@Module
@InstallIn(ViewModelComponent::class)
object AuthViewModelModule {

    /**
     * The child and parent registration tabs take the same two dependencies, but each gets its own
     * analytics provider, because provideInteractorAnalyticsProvider runs once per request.
     */
    @Provides
    fun provideChildRegTabInteractor(
        dataManager: DataManager,
        interactorAnalyticsProvider: InteractorAnalyticsProvider
    ): ChildTabInteractor = ChildTabInteractorImpl(dataManager, interactorAnalyticsProvider)

    /**
     * The default tab takes only the age check, which is resolved from its own binding.
     */
    @Provides
    fun provideDefaultRegTabInteractor(isAgeBelow14UseCase: IsAgeBelow14UseCase): TabDefaultRegInteractor =
        TabDefaultRegInteractorImpl(isAgeBelow14UseCase)

    /**
     * This interactor receives the whole configuration object, while the bind interactors below
     * receive only their own sub-configuration, so it can read any configuration field.
     */
    @Provides
    fun provideForceVKIDAuthInteractor(
        configurationRepository: ConfigurationRepository,
        vkSdkProvider: VkSdkProvider,
        credentialsExchanger: CredentialsExchanger
    ): ForceVKIDAuthInteractor = ForceVKIDAuthInteractorImpl(
        configurationRepository.configuration,
        vkSdkProvider,
        credentialsExchanger
    )

    /**
     * The provider is built on the application context rather than an activity's, so it can
     * outlive the screen that asked for it without holding on to that screen.
     */
    @Provides
    fun provideInteractorAnalyticsProvider(@ApplicationContext context: Context): InteractorAnalyticsProvider =
        InteractorAnalyticsProviderImpl(context)

    @Provides
    fun provideParentChoiceInteractor(
        dataManager: DataManager,
        interactorAnalyticsProvider: InteractorAnalyticsProvider
    ): ParentChoiceInteractor = ParentChoiceInteractorImpl(dataManager, interactorAnalyticsProvider)

    /**
     * Production hosts come from resources; any other host setting uses the test hosts, as the
     * super app kit's provider does.
     */
    @Provides
    fun provideUrlProvider(@ApplicationContext context: Context): UrlProvider {
        // The scheme is read here once and shared by both branches; only the hosts differ between
        // them.
        val scheme = context.resources.getString(R.string.credentials_exchanger_def_scheme)
        // The flag is read on each call, so view models created after a host switch get the other
        // set of hosts.
        return if (HostProviderWrapperImpl.isProductionHost) {
            UrlProviderImpl(
                defaultScheme = scheme,
                accountMailHost = context.resources.getString(R.string.credentials_exchanger_account_mail_host),
                altAjMailHost = context.resources.getString(R.string.credentials_exchanger_alt_aj_auth_host),
                authHost = context.resources.getString(R.string.credentials_exchanger_auth_host),
            )
        } else {
            // Both auth hosts get the same test value, while the account host gets a value of its
            // own.
            UrlProviderImpl(
                defaultScheme = scheme,
                accountMailHost = "account.test.host.example",
                altAjMailHost = "test.auth.host.example",
                authHost = "test.auth.host.example",
            )
        }
    }

    /**
     * The promo interactor gets only the promo part of the configuration; the other five arguments
     * pass through unchanged.
     */
    @Provides
    fun provideVKIDBindEmailPromoInteractor(
        configurationRepository: ConfigurationRepository,
        vkAccountProvider: VkAccountProvider,
        dataManager: DataManager,
        accountManagerWrapper: AccountManagerWrapper,
        credentialsExchanger: CredentialsExchanger,
        interactorAnalyticsProvider: InteractorAnalyticsProvider
    ): VKIDBindEmailPromoInteractor = VKIDBindEmailPromoInteractorImpl(
        configurationRepository.configuration.vkIdBindEmailPromoConfig,
        vkAccountProvider,
        dataManager,
        accountManagerWrapper,
        credentialsExchanger,
        interactorAnalyticsProvider
    )

    /**
     * This takes the same arguments as the promo interactor plus the feature provider, and it gets
     * the settings-specific bind configuration instead of the promo one.
     */
    @Provides
    fun provideVkBindInteractor(
        configurationRepository: ConfigurationRepository,
        mailFeatureProvider: MailFeatureProvider,
        vkAccountProvider: VkAccountProvider,
        dataManager: DataManager,
        accountManagerWrapper: AccountManagerWrapper,
        credentialsExchanger: CredentialsExchanger,
        interactorAnalyticsProvider: InteractorAnalyticsProvider
    ): VkBindInteractor = VkBindInteractorImpl(
        configurationRepository.configuration.vkBindInSettingsConfig,
        mailFeatureProvider,
        vkAccountProvider,
        dataManager,
        accountManagerWrapper,
        credentialsExchanger,
        interactorAnalyticsProvider
    )

    /**
     * A new provider is built on the application context for each request.
     */
    @Provides
    fun provideVkSdkProvider(@ApplicationContext context: Context): VkSdkProvider = VkSdkProviderImpl(context)

    /**
     * This interactor gets the injectable host provider wrapper, whereas provideUrlProvider reads
     * HostProviderWrapperImpl.isProductionHost directly.
     */
    @Provides
    fun provideWebAuthNInteractor(
        @ApplicationContext context: Context,
        dataManager: DataManager,
        hostProviderWrapper: HostProviderWrapper
    ): WebAuthNInteractor = WebAuthNInteractorImpl(context, dataManager, hostProviderWrapper)
}
