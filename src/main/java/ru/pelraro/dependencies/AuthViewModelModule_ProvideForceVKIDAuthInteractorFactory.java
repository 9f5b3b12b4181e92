/*
 * Supplies a ForceVKIDAuthInteractor from three dependencies: a ConfigurationRepository, a
 * VkSdkProvider and a CredentialsExchanger. get() resolves them in that order and passes them to
 * the static provideForceVKIDAuthInteractor, which delegates to AuthViewModelModule.INSTANCE and
 * throws NullPointerException if the module returns null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.VkSdkProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthViewModelModule_ProvideForceVKIDAuthInteractorFactory implements Factory<ForceVKIDAuthInteractor> {
    private Provider configurationRepositoryProvider;
    // Yields the VkSdkProvider type that the VkSdkProvider factory in this package builds from an
    // application Context.
    private Provider vkSdkProviderProvider;
    private Provider credentialsExchangerProvider;

    public static ForceVKIDAuthInteractor provideForceVKIDAuthInteractor(ConfigurationRepository configurationRepository,
            VkSdkProvider vkSdkProvider, CredentialsExchanger credentialsExchanger) {
        return (ForceVKIDAuthInteractor) Preconditions.checkNotNullFromProvides(AuthViewModelModule.INSTANCE.provideForceVKIDAuthInteractor(configurationRepository, vkSdkProvider, credentialsExchanger));
    }

    @Override
    public ForceVKIDAuthInteractor get() {
        // Every call fetches values from all three providers and invokes the module again; this
        // factory keeps no instance between calls.
        return provideForceVKIDAuthInteractor((ConfigurationRepository) configurationRepositoryProvider.get(), (VkSdkProvider) vkSdkProviderProvider.get(), (CredentialsExchanger) credentialsExchangerProvider.get());
    }
}
