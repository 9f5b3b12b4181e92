/*
 * Supplies a NewExternalAuthInteractor from a boolean flag and a NewAuthorizationSdkConfig by
 * delegating to the held AuthenticatorModule's provideNewExternalAuthInteractor. This package also
 * has a factory that yields an unqualified Boolean from configuration, the type this flag takes.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.xmail.NewExternalAuthInteractor;
import ru.pelraro.authorizesdk.domain.models.NewAuthorizationSdkConfig;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthenticatorModule_BindNewExternalAuthInteractorFactory implements Factory<NewExternalAuthInteractor> {
    private AuthenticatorModule module;
    private Provider enabledProvider;
    private Provider configProvider;

    public static NewExternalAuthInteractor provideNewExternalAuthInteractor(AuthenticatorModule module,
            boolean enabled, NewAuthorizationSdkConfig config) {
        return (NewExternalAuthInteractor) Preconditions.checkNotNullFromProvides(module.provideNewExternalAuthInteractor(enabled, config));
    }

    @Override
    public NewExternalAuthInteractor get() {
        // The raw provider's Object is cast to Boolean and then auto-unboxed to boolean, so a null
        // flag would throw NullPointerException before the module is called.
        return provideNewExternalAuthInteractor(module, (Boolean) enabledProvider.get(), (NewAuthorizationSdkConfig) configProvider.get());
    }
}
