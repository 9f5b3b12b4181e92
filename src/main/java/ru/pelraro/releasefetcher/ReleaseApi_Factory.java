/*
 * Creates ReleaseApi objects for Dagger. The constructor keeps five Providers, and every get()
 * reads each of them once and passes the values to the static newInstance, which calls the
 * ReleaseApi constructor directly. Nothing is cached here, so each get() yields a new ReleaseApi.
 */
package ru.pelraro.releasefetcher;

import com.squareup.moshi.Moshi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import okhttp3.OkHttpClient;

import ru.pelraro.util.log.Logger;

/**
 * The empty ScopeMetadata marks the binding as unscoped. QualifierMetadata lists the
 * ReleaseFetcher qualifier involved in its dependencies.
 */
@DaggerGenerated
@QualifierMetadata("ru.pelraro.releasefetcher.ReleaseFetcher")
@ScopeMetadata
public final class ReleaseApi_Factory implements Factory<ReleaseApi> {
  private final Provider<Logger> loggerProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<ReleaseFetcherConfig> configProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public ReleaseApi_Factory(Provider<Logger> loggerProvider,
      Provider<OkHttpClient> clientProvider, Provider<Moshi> moshiProvider,
      Provider<ReleaseFetcherConfig> configProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.loggerProvider = loggerProvider;
    this.clientProvider = clientProvider;
    this.moshiProvider = moshiProvider;
    this.configProvider = configProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ReleaseApi get() {
    return newInstance(loggerProvider.get(), clientProvider.get(), moshiProvider.get(), configProvider.get(), dispatcherProvider.get());
  }

  /**
   * Argument order must match the ReleaseApi constructor. Because it is static, callers can build
   * an instance without Providers.
   */
  public static ReleaseApi newInstance(Logger logger, OkHttpClient client, Moshi moshi,
      ReleaseFetcherConfig config, CoroutineDispatcher dispatcher) {
    return new ReleaseApi(logger, client, moshi, config, dispatcher);
  }
}
