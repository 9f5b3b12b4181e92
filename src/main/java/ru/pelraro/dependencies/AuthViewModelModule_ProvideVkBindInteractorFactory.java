/*
 * Builds a VkBindInteractor from seven dependencies: a ConfigurationRepository, a
 * MailFeatureProvider, a VkAccountProvider, a DataManager, an AccountManagerWrapper, a
 * CredentialsExchanger and an InteractorAnalyticsProvider. get() pulls one value from each
 * provider, and the static provideVkBindInteractor forwards them unchanged to
 * AuthViewModelModule.INSTANCE, throwing NullPointerException if the module returns null. It takes
 * the most inputs of the AuthViewModelModule factories here.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.settings.security.vkbind.VkBindInteractor;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;
import ru.pelraro.util.feature.MailFeatureProvider;
import ru.pelraro.util.vk_account.VkAccountProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthViewModelModule_ProvideVkBindInteractorFactory implements Factory<VkBindInteractor> {
    private Provider configurationRepositoryProvider;
    // MailFeatureProvider is the one input this binding has beyond those of the VK ID bind-email
    // promo interactor.
    private Provider mailFeatureProviderProvider;
    private Provider vkAccountProviderProvider;
    private Provider dataManagerProvider;
    private Provider accountManagerWrapperProvider;
    private Provider credentialsExchangerProvider;
    private Provider interactorAnalyticsProviderProvider;

    public static VkBindInteractor provideVkBindInteractor(ConfigurationRepository configurationRepository,
            MailFeatureProvider mailFeatureProvider, VkAccountProvider vkAccountProvider,
            DataManager dataManager, AccountManagerWrapper accountManagerWrapper,
            CredentialsExchanger credentialsExchanger, InteractorAnalyticsProvider interactorAnalyticsProvider) {
        // The cast narrows the Object that checkNotNullFromProvides returns; the module method is
        // called exactly once per invocation.
        return (VkBindInteractor) Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideVkBindInteractor(configurationRepository, mailFeatureProvider, vkAccountProvider, dataManager, accountManagerWrapper, credentialsExchanger, interactorAnalyticsProvider));
    }

    @Override
    public VkBindInteractor get() {
        // All seven providers are queried on every call, left to right, and none of their results
        // is reused across calls.
        return provideVkBindInteractor((ConfigurationRepository) configurationRepositoryProvider.get(), (MailFeatureProvider) mailFeatureProviderProvider.get(), (VkAccountProvider) vkAccountProviderProvider.get(), (DataManager) dataManagerProvider.get(), (AccountManagerWrapper) accountManagerWrapperProvider.get(), (CredentialsExchanger) credentialsExchangerProvider.get(), (InteractorAnalyticsProvider) interactorAnalyticsProviderProvider.get());
    }
}
