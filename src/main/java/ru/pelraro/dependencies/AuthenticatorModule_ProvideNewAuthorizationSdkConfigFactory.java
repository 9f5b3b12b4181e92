/*
 * Supplies a NewAuthorizationSdkConfig built by the held AuthenticatorModule from the
 * ConfigurationRepository. This is the config type the NewExternalAuthInteractor factory consumes,
 * and it is distinct from the similarly named NewAuthSdkConfig.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.authorizesdk.domain.models.NewAuthorizationSdkConfig;
import ru.pelraro.config.ConfigurationRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthenticatorModule_ProvideNewAuthorizationSdkConfigFactory implements Factory<NewAuthorizationSdkConfig> {
    private AuthenticatorModule module;
    private Provider configurationRepositoryProvider;

    public static NewAuthorizationSdkConfig provideNewAuthorizationSdkConfig(AuthenticatorModule module,
            ConfigurationRepository configurationRepository) {
        // A null from the module method throws here rather than reaching the interactor factory.
        return (NewAuthorizationSdkConfig) Preconditions.checkNotNullFromProvides(module.provideNewAuthorizationSdkConfig(configurationRepository));
    }

    @Override
    public NewAuthorizationSdkConfig get() {
        // The repository is fetched anew on each call, so the module builds the config again every
        // time.
        return provideNewAuthorizationSdkConfig(module, (ConfigurationRepository) configurationRepositoryProvider.get());
    }
}
