/*
 * Builds a CommandAuthManager for the dependency graph by passing a Context from its provider to
 * the held AuthServiceModule's provideCommandAuthManager method. get() fetches the Context, then
 * delegates to the static provideCommandAuthManager, which the graph can also call directly with
 * values it already has.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.serverapi.CommandAuthManager;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class AuthServiceModule_ProvideCommandAuthManagerFactory implements Factory<CommandAuthManager> {
    private AuthServiceModule module;
    private Provider contextProvider;

    public static CommandAuthManager provideCommandAuthManager(AuthServiceModule module,
            Context context) {
        // A null result from the module method becomes a NullPointerException here, so callers
        // never receive null.
        return (CommandAuthManager) Preconditions.checkNotNullFromProvides(module.provideCommandAuthManager(context));
    }

    @Override
    public CommandAuthManager get() {
        return provideCommandAuthManager(module, (Context) contextProvider.get());
    }
}
