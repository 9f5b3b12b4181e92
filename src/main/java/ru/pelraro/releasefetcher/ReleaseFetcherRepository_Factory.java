/*
 * Builds ReleaseFetcherRepository from a ReleaseApi, a ReleaseFetcherCache, a Logger and a
 * CoroutineScope. Each of these is read from its provider on every get() and passed to
 * newInstance.
 */
package ru.pelraro.releasefetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.pelraro.util.log.Logger;

/**
 * ScopeMetadata records the Singleton scope, yet get() below still creates a new repository each
 * time. Holding one shared instance is left to whatever wraps this factory.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class ReleaseFetcherRepository_Factory implements Factory<ReleaseFetcherRepository> {
  private final Provider<ReleaseApi> apiProvider;

  private final Provider<ReleaseFetcherCache> cacheProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public ReleaseFetcherRepository_Factory(Provider<ReleaseApi> apiProvider,
      Provider<ReleaseFetcherCache> cacheProvider, Provider<Logger> loggerProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.apiProvider = apiProvider;
    this.cacheProvider = cacheProvider;
    this.loggerProvider = loggerProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public ReleaseFetcherRepository get() {
    return newInstance(apiProvider.get(), cacheProvider.get(), loggerProvider.get(), scopeProvider.get());
  }

  /**
   * Static constructor call that takes ready values; argument order matches the repository
   * constructor.
   */
  public static ReleaseFetcherRepository newInstance(ReleaseApi api, ReleaseFetcherCache cache,
      Logger logger, CoroutineScope scope) {
    return new ReleaseFetcherRepository(api, cache, logger, scope);
  }
}
