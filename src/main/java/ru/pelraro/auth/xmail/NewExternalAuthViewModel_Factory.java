/*
 * Builds NewExternalAuthViewModel instances for dependency injection. get() takes a
 * NewExternalAuthInteractor from interactorProvider and hands it to the static newInstance, which
 * calls the constructor and nothing else.
 */
package ru.pelraro.auth.xmail;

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
    "rawtypes"
})
public final class NewExternalAuthViewModel_Factory implements Factory<NewExternalAuthViewModel> {
  private Provider<NewExternalAuthInteractor> interactorProvider;

  @Override
  public NewExternalAuthViewModel get() {
    return newInstance(interactorProvider.get());
  }

  public static NewExternalAuthViewModel newInstance(NewExternalAuthInteractor interactor) {
    return new NewExternalAuthViewModel(interactor);
  }
}
