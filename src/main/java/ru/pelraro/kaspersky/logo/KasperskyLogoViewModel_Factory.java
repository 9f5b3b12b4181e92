/*
 * Builds KasperskyLogoViewModel for Dagger. get takes a KasperskyInteractor from its provider and
 * passes it to newInstance, which runs the constructor.
 */
package ru.pelraro.kaspersky.logo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.kaspersky.KasperskyInteractor;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata
public final class KasperskyLogoViewModel_Factory implements Factory<KasperskyLogoViewModel> {
  private Provider<KasperskyInteractor> interactorProvider;

  @Override
  public KasperskyLogoViewModel get() {
    return newInstance(interactorProvider.get());
  }

  /**
   * Callable without a factory when the interactor is already at hand.
   */
  public static KasperskyLogoViewModel newInstance(KasperskyInteractor interactor) {
    return new KasperskyLogoViewModel(interactor);
  }
}
