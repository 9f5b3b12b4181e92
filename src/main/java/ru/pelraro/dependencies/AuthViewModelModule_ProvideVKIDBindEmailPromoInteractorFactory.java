/*
 * Wires a VKIDBindEmailPromoInteractor from six dependencies: a ConfigurationRepository, a
 * VkAccountProvider, a DataManager, an AccountManagerWrapper, a CredentialsExchanger and an
 * InteractorAnalyticsProvider. get() resolves each provider in parameter order and hands the
 * values to the static provideVKIDBindEmailPromoInteractor, which calls
 * AuthViewModelModule.INSTANCE and rejects a null result. These inputs match those of the
 * VkBindInteractor factory except for its MailFeatureProvider, so a change to a shared type
 * affects both bindings.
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
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindEmailPromoInteractor;
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider;
import ru.pelraro.util.vk_account.VkAccountProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthViewModelModule_ProvideVKIDBindEmailPromoInteractorFactory implements Factory<VKIDBindEmailPromoInteractor> {
    // One provider per module parameter, each queried once per get() call.
    private Provider configurationRepositoryProvider;
    private Provider vkAccountProviderProvider;
    private Provider dataManagerProvider;
    private Provider accountManagerWrapperProvider;
    private Provider credentialsExchangerProvider;
    private Provider interactorAnalyticsProviderProvider;

    // Can be called directly by code that already holds all six values, skipping the provider
    // lookups.
    public static VKIDBindEmailPromoInteractor provideVKIDBindEmailPromoInteractor(ConfigurationRepository configurationRepository,
            VkAccountProvider vkAccountProvider, DataManager dataManager, AccountManagerWrapper accountManagerWrapper,
            CredentialsExchanger credentialsExchanger, InteractorAnalyticsProvider interactorAnalyticsProvider) {
        return (VKIDBindEmailPromoInteractor) Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideVKIDBindEmailPromoInteractor(configurationRepository, vkAccountProvider, dataManager, accountManagerWrapper, credentialsExchanger, interactorAnalyticsProvider));
    }

    @Override
    public VKIDBindEmailPromoInteractor get() {
        // Providers are read in parameter order; if one throws, construction stops before the
        // module method runs.
        return provideVKIDBindEmailPromoInteractor((ConfigurationRepository) configurationRepositoryProvider.get(), (VkAccountProvider) vkAccountProviderProvider.get(), (DataManager) dataManagerProvider.get(), (AccountManagerWrapper) accountManagerWrapperProvider.get(), (CredentialsExchanger) credentialsExchangerProvider.get(), (InteractorAnalyticsProvider) interactorAnalyticsProviderProvider.get());
    }
}
