/*
 * Builds ParentModerateViewModel from the shared scope, a logger and a MessageOperationInteractor,
 * reading each from its Provider on every get().
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageOperationInteractor;
import ru.pelraro.util.log.Logger;

/**
 * Unscoped, so every get() creates a new instance.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ParentModerateViewModel_Factory implements Factory<ParentModerateViewModel> {
  private Provider<SharedViewModelScope> scopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<MessageOperationInteractor> interactorProvider;

  @Override
  public ParentModerateViewModel get() {
    return newInstance(scopeProvider.get(), loggerProvider.get(), interactorProvider.get());
  }

  /**
   * Static path taking resolved values; it forwards them to the constructor without checks.
   */
  public static ParentModerateViewModel newInstance(SharedViewModelScope scope, Logger logger,
      MessageOperationInteractor interactor) {
    return new ParentModerateViewModel(scope, logger, interactor);
  }
}
