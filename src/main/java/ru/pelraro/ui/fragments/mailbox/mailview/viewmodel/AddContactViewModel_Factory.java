/*
 * Builds AddContactViewModel for Dagger: get takes a SharedViewModelScope, a Logger and a
 * SystemContactsInteractor from their providers and passes them, in constructor order, to
 * newInstance.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.SystemContactsInteractor;
import ru.pelraro.util.log.Logger;

/**
 * Nothing is recorded for scope or qualifier; get keeps no instance, so each call returns a new
 * view model.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AddContactViewModel_Factory implements Factory<AddContactViewModel> {
  private Provider<SharedViewModelScope> sharedViewModelScopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<SystemContactsInteractor> systemContactsInteractorProvider;

  @Override
  public AddContactViewModel get() {
    return newInstance(sharedViewModelScopeProvider.get(), loggerProvider.get(), systemContactsInteractorProvider.get());
  }

  /**
   * Static, so the view model can be built from ready values without any provider.
   */
  public static AddContactViewModel newInstance(SharedViewModelScope sharedViewModelScope,
      Logger logger, SystemContactsInteractor systemContactsInteractor) {
    return new AddContactViewModel(sharedViewModelScope, logger, systemContactsInteractor);
  }
}
