/*
 * Creates a ReleaseFetcherViewModel from a ReleaseFetcherInteractor read from its provider on each
 * get(). No instance is kept here.
 */
package ru.pelraro.releasefetcher;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ReleaseFetcherViewModel_Factory implements Factory<ReleaseFetcherViewModel> {
  private final Provider<ReleaseFetcherInteractor> interactorProvider;

  public ReleaseFetcherViewModel_Factory(Provider<ReleaseFetcherInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ReleaseFetcherViewModel get() {
    return newInstance(interactorProvider.get());
  }

  /**
   * Static form of the same construction, usable when an interactor is already in hand and no
   * Provider is needed.
   */
  public static ReleaseFetcherViewModel newInstance(ReleaseFetcherInteractor interactor) {
    return new ReleaseFetcherViewModel(interactor);
  }
}
