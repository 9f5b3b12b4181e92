/*
 * Builds DogfoodingInteractor from a DogfoodingConfig and a ReleaseFetcherInteractor. The factory
 * keeps only the providers and resolves both inside get(), so each interactor gets whatever they
 * yield at that moment. Whether two interactors share a config or a fetcher depends on the scopes
 * of those bindings. create() makes a new factory on each call.
 */
package ru.pelraro.dogfooding;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.releasefetcher.ReleaseFetcherInteractor;

/**
 * Creates a new DogfoodingInteractor on each get() call.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DogfoodingInteractor_Factory implements Factory<DogfoodingInteractor> {
  private final Provider<DogfoodingConfig> configProvider;

  private final Provider<ReleaseFetcherInteractor> releaseFetcherProvider;

  public DogfoodingInteractor_Factory(Provider<DogfoodingConfig> configProvider,
      Provider<ReleaseFetcherInteractor> releaseFetcherProvider) {
    this.configProvider = configProvider;
    this.releaseFetcherProvider = releaseFetcherProvider;
  }

  @Override
  public DogfoodingInteractor get() {
    return newInstance(configProvider.get(), releaseFetcherProvider.get());
  }

  public static DogfoodingInteractor_Factory create(Provider<DogfoodingConfig> configProvider,
      Provider<ReleaseFetcherInteractor> releaseFetcherProvider) {
    return new DogfoodingInteractor_Factory(configProvider, releaseFetcherProvider);
  }

  /**
   * Builds the interactor directly from values that are already at hand; get() also goes through
   * this method.
   */
  public static DogfoodingInteractor newInstance(DogfoodingConfig config,
      ReleaseFetcherInteractor releaseFetcher) {
    return new DogfoodingInteractor(config, releaseFetcher);
  }
}
