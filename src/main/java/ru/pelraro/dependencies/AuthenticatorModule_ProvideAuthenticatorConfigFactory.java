/*
 * Returns an AuthenticatorConfig from the held AuthenticatorModule; the factory has no providers
 * because the module method takes no arguments.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.auth.AuthenticatorConfig;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthenticatorModule_ProvideAuthenticatorConfigFactory implements Factory<AuthenticatorConfig> {
    private AuthenticatorModule module;

    public static AuthenticatorConfig provideAuthenticatorConfig(AuthenticatorModule module) {
        return (AuthenticatorConfig) Preconditions.checkNotNullFromProvides(module.provideAuthenticatorConfig());
    }

    @Override
    public AuthenticatorConfig get() {
        // Each get() calls the module method again and null-checks the result; nothing is cached
        // in this factory.
        return provideAuthenticatorConfig(module);
    }
}
