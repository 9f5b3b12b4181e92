/*
 * Builds a SaveToCloudViewModel for Dagger from three providers. The constructor stores a shared
 * scope, a logger and an interactor provider. Each get() call pulls one value from each and hands
 * them to newInstance, which calls the view-model constructor.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.SaveToCloudInteractor;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SaveToCloudViewModel_Factory implements Factory<SaveToCloudViewModel> {
  private Provider<SharedViewModelScope> scopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<SaveToCloudInteractor> interactorProvider;

  public SaveToCloudViewModel_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<Logger> loggerProvider, Provider<SaveToCloudInteractor> interactorProvider) {
    this.scopeProvider = scopeProvider;
    this.loggerProvider = loggerProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SaveToCloudViewModel get() {
    // Providers are read in constructor parameter order (scope, logger, interactor). A new view
    // model is built on every call, with no caching here.
    return newInstance(scopeProvider.get(), loggerProvider.get(), interactorProvider.get());
  }

  public static SaveToCloudViewModel newInstance(SharedViewModelScope scope, Logger logger,
      SaveToCloudInteractor interactor) {
    return new SaveToCloudViewModel(scope, logger, interactor);
  }
}
