/*
 * Builds RelevantPlateViewModel from one dependency: get() takes an interactor from its provider
 * and hands it to newInstance, which calls the constructor.
 */
package ru.pelraro.ui.fragments.mailbox.plates.relevant;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class RelevantPlateViewModel_Factory implements Factory<RelevantPlateViewModel> {
  private Provider<RelevantPlateInteractor> interactorProvider;

  @Override
  public RelevantPlateViewModel get() {
    return newInstance(interactorProvider.get());
  }

  // Usable without a provider when an interactor is already at hand; each call returns a new view
  // model.
  public static RelevantPlateViewModel newInstance(RelevantPlateInteractor interactor) {
    return new RelevantPlateViewModel(interactor);
  }
}
