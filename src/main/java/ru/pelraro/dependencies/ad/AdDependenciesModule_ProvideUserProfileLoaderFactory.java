/*
 * Builds a UserProfileLoader from five inputs: the AdLogger-qualified Logger, an
 * AccountManagerWrapper, a DataManager, a RequestArbiter and SharedPreferences. get() resolves
 * each provider and passes the values in that exact order to the static method, which delegates to
 * AdDependenciesModule.INSTANCE.createUserProfileLoader and rejects a null result.
 */
package ru.pelraro.dependencies.ad;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.leadform.data.UserProfileLoader;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.ads.di.AdLogger")
@DaggerGenerated
public final class AdDependenciesModule_ProvideUserProfileLoaderFactory implements Factory<UserProfileLoader> {

    private Provider<Logger> loggerProvider;
    private Provider<AccountManagerWrapper> accountManagerWrapperProvider;
    private Provider<DataManager> dataManagerProvider;
    private Provider<RequestArbiter> requestArbiterProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;

    @Override
    public UserProfileLoader get() {
        // Arguments are evaluated left to right, so the providers are queried in field order, once
        // each per call.
        return provideUserProfileLoader(loggerProvider.get(), accountManagerWrapperProvider.get(), dataManagerProvider.get(), requestArbiterProvider.get(), sharedPreferencesProvider.get());
    }

    public static UserProfileLoader provideUserProfileLoader(Logger logger, AccountManagerWrapper wrapper, DataManager manager, RequestArbiter arbiter, SharedPreferences preferences) {
      return Preconditions.checkNotNullFromProvides(AdDependenciesModule.INSTANCE.createUserProfileLoader(logger, wrapper, manager, arbiter, preferences));
    }
}
