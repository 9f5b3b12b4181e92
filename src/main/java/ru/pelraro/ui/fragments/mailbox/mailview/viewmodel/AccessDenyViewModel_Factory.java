/*
 * Builds AccessDenyViewModel for Dagger: get pulls a SharedViewModelScope, a Logger and a
 * MessageContentInteractor from their providers, in constructor order, and passes them to
 * newInstance, which calls the constructor.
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
 * No scope or qualifier is recorded, and get keeps nothing, so each call yields a new view model.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AccessDenyViewModel_Factory implements Factory<AccessDenyViewModel> {
  private Provider<SharedViewModelScope> sharedViewModelScopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<MessageContentInteractor> messageContentInteractorProvider;

  @Override
  public AccessDenyViewModel get() {
    return newInstance(sharedViewModelScopeProvider.get(), loggerProvider.get(), messageContentInteractorProvider.get());
  }

  /**
   * Static so callers can build the view model from ready values without providers.
   */
  public static AccessDenyViewModel newInstance(SharedViewModelScope sharedViewModelScope,
      Logger logger, MessageContentInteractor messageContentInteractor) {
    return new AccessDenyViewModel(sharedViewModelScope, logger, messageContentInteractor);
  }
}
