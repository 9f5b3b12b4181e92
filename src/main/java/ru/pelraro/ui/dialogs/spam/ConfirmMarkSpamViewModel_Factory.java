/*
 * Builds a ConfirmMarkSpamViewModel for Dagger from a single ConfirmMarkSpamInteractor provider.
 * get() asks the provider for an interactor on every call and passes it through newInstance to the
 * constructor. newInstance can be called directly when an interactor is already at hand.
 */
package ru.pelraro.ui.dialogs.spam;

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
    "KotlinInternalInJava"
})
public final class ConfirmMarkSpamViewModel_Factory implements Factory<ConfirmMarkSpamViewModel> {
  private final Provider<ConfirmMarkSpamInteractor> interactorProvider;

  public ConfirmMarkSpamViewModel_Factory(
      Provider<ConfirmMarkSpamInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ConfirmMarkSpamViewModel get() {
    return newInstance(interactorProvider.get());
  }

  public static ConfirmMarkSpamViewModel newInstance(ConfirmMarkSpamInteractor interactor) {
    return new ConfirmMarkSpamViewModel(interactor);
  }
}
