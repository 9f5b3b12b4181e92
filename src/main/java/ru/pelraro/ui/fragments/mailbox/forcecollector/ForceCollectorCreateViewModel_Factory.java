/*
 * Creates a ForceCollectorCreateViewModel from a single interactor. Each get call asks
 * interactorProvider for a value and hands it to newInstance, which calls the constructor
 * directly.
 */
package ru.pelraro.ui.fragments.mailbox.forcecollector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ForceCollectorCreateViewModel_Factory implements Factory<ForceCollectorCreateViewModel> {
  // Whether successive get calls see a new interactor or a shared one depends on how this provider
  // is bound, not on this class.
  private Provider<ForceCollectorCreateInteractor> interactorProvider;

  @Override
  public ForceCollectorCreateViewModel get() {
    return newInstance(interactorProvider.get());
  }

  public static ForceCollectorCreateViewModel newInstance(ForceCollectorCreateInteractor interactor) {
    return new ForceCollectorCreateViewModel(interactor);
  }
}
