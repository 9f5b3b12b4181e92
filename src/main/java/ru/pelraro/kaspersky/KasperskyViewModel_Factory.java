/*
 * Builds KasperskyViewModel for Dagger. get resolves an interactor and analytics from its
 * providers and hands them to newInstance, which calls the constructor.
 */
package ru.pelraro.kaspersky;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class KasperskyViewModel_Factory implements Factory<KasperskyViewModel> {
  private Provider<KasperskyInteractor> interactorProvider;

  private Provider<KasperskyAnalytics> analyticsProvider;

  @Override
  public KasperskyViewModel get() {
    return newInstance(interactorProvider.get(), analyticsProvider.get());
  }

  /**
   * Static, so a caller that already holds both arguments can build the ViewModel without a
   * factory instance.
   */
  public static KasperskyViewModel newInstance(KasperskyInteractor interactor,
      KasperskyAnalytics analytics) {
    return new KasperskyViewModel(interactor, analytics);
  }
}
