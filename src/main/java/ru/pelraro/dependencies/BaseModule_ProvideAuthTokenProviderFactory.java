/*
 * Combines an AccountManagerWrapper and a DataManager into an AuthTokenProvider via
 * BaseModule.INSTANCE, fetching both from their providers on each get().
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.logic.content.AuthTokenProvider;
import ru.pelraro.logic.content.DataManager;

/**
 * Empty QualifierMetadata: neither input carries a qualifier.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideAuthTokenProviderFactory implements Factory<AuthTokenProvider> {
  private Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  private Provider<DataManager> dataManagerProvider;

  public static AuthTokenProvider provideAuthTokenProvider(
      AccountManagerWrapper accountManagerWrapper, DataManager dataManager) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideAuthTokenProvider(accountManagerWrapper, dataManager));
  }

  @Override
  public AuthTokenProvider get() {
    // Java evaluates arguments left to right, so the account manager provider is queried before
    // the data manager provider; if the first throws, the second is never called.
    return provideAuthTokenProvider(accountManagerWrapperProvider.get(), dataManagerProvider.get());
  }
}
