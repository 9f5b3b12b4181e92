/*
 * Creates TokenRepository instances. get() reads an auth provider, a coroutine dispatcher, the
 * String bound under the LeadFormClientId qualifier and a logger from their providers, then passes
 * them to newInstance, which calls the constructor in that same order.
 */
package ru.pelraro.ads.leadform.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.kit.auth.AuthProvider;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.ads.leadform.di.LeadFormClientId")
@DaggerGenerated
public final class TokenRepository_Factory implements Factory<TokenRepository> {
  private Provider<AuthProvider> authProviderProvider;

  private Provider<CoroutineDispatcher> dispatcherProvider;

  private Provider<String> stringProvider;

  private Provider<Logger> loggerProvider;

  @Override
  public TokenRepository get() {
    // A new repository is built on every call, and nothing here caches it.
    return newInstance(authProviderProvider.get(), dispatcherProvider.get(), stringProvider.get(), loggerProvider.get());
  }

  public static TokenRepository newInstance(AuthProvider authProvider,
      CoroutineDispatcher dispatcher, String leadFormClientId, Logger logger) {
    return new TokenRepository(authProvider, dispatcher, leadFormClientId, logger);
  }
}
