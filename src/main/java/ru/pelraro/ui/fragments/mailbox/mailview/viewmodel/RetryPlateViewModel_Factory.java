/*
 * Builds RetryPlateViewModel from the shared scope, a logger and a MessageContentInteractor, with
 * the same constructor shape as ProgressViewModel.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor;
import ru.pelraro.util.log.Logger;

/**
 * Unscoped: a new instance is created for each get().
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RetryPlateViewModel_Factory implements Factory<RetryPlateViewModel> {
  private Provider<SharedViewModelScope> scopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<MessageContentInteractor> interactorProvider;

  @Override
  public RetryPlateViewModel get() {
    // Providers resolve in argument order; an exception from one stops construction.
    return newInstance(scopeProvider.get(), loggerProvider.get(), interactorProvider.get());
  }

  public static RetryPlateViewModel newInstance(SharedViewModelScope scope, Logger logger,
      MessageContentInteractor interactor) {
    return new RetryPlateViewModel(scope, logger, interactor);
  }
}
