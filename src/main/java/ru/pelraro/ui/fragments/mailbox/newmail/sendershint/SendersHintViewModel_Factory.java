/*
 * Produces a SendersHintViewModel whose only dependency, a SendersHintInteractor, is taken from
 * the provider each time get runs. newInstance wraps the constructor for callers that already hold
 * an interactor.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.sendershint;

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
public final class SendersHintViewModel_Factory implements Factory<SendersHintViewModel> {
  private final Provider<SendersHintInteractor> interactorProvider;

  public SendersHintViewModel_Factory(Provider<SendersHintInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SendersHintViewModel get() {
    // Every call builds a new view model. The interactor it receives is shared or fresh depending
    // on how the provider is scoped.
    return newInstance(interactorProvider.get());
  }

  // The parameter has the interface type, so any SendersHintInteractor implementation can be
  // passed here.
  public static SendersHintViewModel newInstance(SendersHintInteractor interactor) {
    return new SendersHintViewModel(interactor);
  }
}
