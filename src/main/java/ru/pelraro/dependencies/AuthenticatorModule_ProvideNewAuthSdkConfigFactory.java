/*
 * Derives a NewAuthSdkConfig from the ConfigurationRepository: get() resolves the repository, and
 * the static provideNewAuthSdkConfig passes it to the held AuthenticatorModule, throwing
 * NullPointerException if the module yields null.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.authorizesdk.domain.models.NewAuthSdkConfig;
import ru.pelraro.config.ConfigurationRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthenticatorModule_ProvideNewAuthSdkConfigFactory implements Factory<NewAuthSdkConfig> {
    private AuthenticatorModule module;
    // Takes the same repository input as the NewAuthorizationSdkConfig factory, though the two
    // produce different config types.
    private Provider configurationRepositoryProvider;

    public static NewAuthSdkConfig provideNewAuthSdkConfig(AuthenticatorModule module,
            ConfigurationRepository configurationRepository) {
        return (NewAuthSdkConfig) Preconditions.checkNotNullFromProvides(module.provideNewAuthSdkConfig(configurationRepository));
    }

    @Override
    public NewAuthSdkConfig get() {
        return provideNewAuthSdkConfig(module, (ConfigurationRepository) configurationRepositoryProvider.get());
    }
}
