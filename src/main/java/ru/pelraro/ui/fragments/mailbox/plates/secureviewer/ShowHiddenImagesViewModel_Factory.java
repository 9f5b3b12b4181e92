/*
 * Builds ShowHiddenImagesViewModel from a shared view-model scope, a logger and a
 * ShowHiddenImagesInteractor, each read from its provider when get() runs. No scope is recorded in
 * @ScopeMetadata, and every get() call constructs a new view model.
 */
package ru.pelraro.ui.fragments.mailbox.plates.secureviewer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes"})
public final class ShowHiddenImagesViewModel_Factory implements Factory<ShowHiddenImagesViewModel> {
  private Provider<SharedViewModelScope> scopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<ShowHiddenImagesInteractor> interactorProvider;

  @Override
  public ShowHiddenImagesViewModel get() {
    return newInstance(scopeProvider.get(), loggerProvider.get(), interactorProvider.get());
  }

  // Direct constructor route used by get(); callers supplying their own scope, logger and
  // interactor get the same result.
  public static ShowHiddenImagesViewModel newInstance(SharedViewModelScope scope, Logger logger,
      ShowHiddenImagesInteractor interactor) {
    return new ShowHiddenImagesViewModel(scope, logger, interactor);
  }
}
