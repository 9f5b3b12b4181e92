/*
 * Supplies a ManualAuthResolver built by AuthServiceModule from an AccountManagerWrapper and an
 * ActivityLifecycleHandler. get() pulls one value from each provider, casts it from the raw
 * Provider's Object and hands both to the static provideManualAuthResolver, which forwards them to
 * the module and null-checks the result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.logic.processors.auth.ManualAuthResolver;
import ru.pelraro.utils.lifecycle.ActivityLifecycleHandler;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthServiceModule_ProvideManualAuthResolverFactory implements Factory<ManualAuthResolver> {
    private AuthServiceModule module;
    private Provider accountManagerWrapperProvider;
    private Provider activityLifecycleHandlerProvider;

    public static ManualAuthResolver provideManualAuthResolver(AuthServiceModule module,
            AccountManagerWrapper accountManagerWrapper, ActivityLifecycleHandler activityLifecycleHandler) {
        return (ManualAuthResolver) Preconditions.checkNotNullFromProvides(module.provideManualAuthResolver(accountManagerWrapper, activityLifecycleHandler));
    }

    @Override
    public ManualAuthResolver get() {
        // Providers are queried left to right, account wrapper first; a provider that yields the
        // wrong type fails here with ClassCastException.
        return provideManualAuthResolver(module, (AccountManagerWrapper) accountManagerWrapperProvider.get(), (ActivityLifecycleHandler) activityLifecycleHandlerProvider.get());
    }
}
