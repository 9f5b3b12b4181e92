/*
 * Builds TranslateViewModel objects from a shared scope, a logger and a letter-translation
 * interactor. get() reads each stored provider once and forwards the values through newInstance to
 * the constructor.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TranslateViewModel_Factory implements Factory<TranslateViewModel> {
  private Provider<SharedViewModelScope> scopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<TranslateLetterInteractor> interactorProvider;

  public TranslateViewModel_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<Logger> loggerProvider, Provider<TranslateLetterInteractor> interactorProvider) {
    this.scopeProvider = scopeProvider;
    this.loggerProvider = loggerProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public TranslateViewModel get() {
    // Providers are read in argument order, so one that fails stops the rest from being read.
    return newInstance(scopeProvider.get(), loggerProvider.get(), interactorProvider.get());
  }

  /**
   * Static creation path for callers that already hold the three dependencies, bypassing the
   * providers. The order matches the constructor.
   */
  public static TranslateViewModel newInstance(SharedViewModelScope scope, Logger logger,
      TranslateLetterInteractor interactor) {
    return new TranslateViewModel(scope, logger, interactor);
  }
}
