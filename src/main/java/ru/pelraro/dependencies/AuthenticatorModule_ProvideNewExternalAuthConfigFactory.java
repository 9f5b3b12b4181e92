/*
 * Exposes the new-external-auth enabled flag as a Boolean binding, which the held
 * AuthenticatorModule computes from the ConfigurationRepository.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthenticatorModule_ProvideNewExternalAuthConfigFactory implements Factory<Boolean> {
    private AuthenticatorModule module;
    private Provider configurationRepositoryProvider;

    // Returns a primitive boolean, so unlike the other factories it has no null check: the value
    // cannot be null.
    public static boolean provideIsNewExternalAuthEnabled(AuthenticatorModule module,
            ConfigurationRepository configurationRepository) {
        return module.provideIsNewExternalAuthEnabled(configurationRepository);
    }

    @Override
    public Boolean get() {
        // The boolean is autoboxed to satisfy Factory<Boolean>, and every call invokes the module
        // method again.
        return provideIsNewExternalAuthEnabled(module, (ConfigurationRepository) configurationRepositoryProvider.get());
    }
}
