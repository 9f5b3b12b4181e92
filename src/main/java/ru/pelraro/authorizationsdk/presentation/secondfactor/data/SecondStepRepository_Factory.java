/*
 * Supplies SecondStepRepository instances for injection. Each get() takes a cookie store from its
 * provider and passes it, together with the context provider object itself, to newInstance, which
 * calls the repository constructor.
 */
package ru.pelraro.authorizationsdk.presentation.secondfactor.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.authorizationsdk.presentation.secondfactor.external.TsaCookieStore;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SecondStepRepository_Factory implements Factory<SecondStepRepository> {
  // Raw Provider, never resolved here; the repository receives the provider object rather than a
  // context value.
  private final Provider contextProvider;

  private final Provider<TsaCookieStore> cookieStoreProvider;

  public SecondStepRepository_Factory(Provider contextProvider,
      Provider<TsaCookieStore> cookieStoreProvider) {
    this.contextProvider = contextProvider;
    this.cookieStoreProvider = cookieStoreProvider;
  }

  @Override
  public SecondStepRepository get() {
    // Only the cookie store is resolved per call, and each get() constructs a new repository with
    // no caching.
    return newInstance(contextProvider, cookieStoreProvider.get());
  }

  public static SecondStepRepository_Factory create(Provider contextProvider,
      Provider<TsaCookieStore> cookieStoreProvider) {
    return new SecondStepRepository_Factory(contextProvider, cookieStoreProvider);
  }

  // Lets callers that already hold a cookie store build a repository without going through get().
  public static SecondStepRepository newInstance(Provider context,
      TsaCookieStore cookieStore) {
    return new SecondStepRepository(context, cookieStore);
  }
}
