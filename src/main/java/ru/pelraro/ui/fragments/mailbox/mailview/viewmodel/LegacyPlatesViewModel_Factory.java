/*
 * Builds LegacyPlatesViewModel for Dagger from the shared view-model scope, a Logger, a
 * PlatesMutationInteractor and an InvitePlateInteractor; get fetches each in constructor order and
 * passes them to newInstance.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.PlatesMutationInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.InvitePlateInteractor;
import ru.pelraro.util.log.Logger;

/**
 * No scope recorded; get constructs a new view model on each call.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LegacyPlatesViewModel_Factory implements Factory<LegacyPlatesViewModel> {
  private Provider<SharedViewModelScope> sharedViewModelScopeProvider;

  private Provider<Logger> loggerProvider;

  /**
   * PlatesMutationInteractor, from the parent mailbox package, is also a CommonViewModel
   * dependency.
   */
  private Provider<PlatesMutationInteractor> platesMutationInteractorProvider;

  private Provider<InvitePlateInteractor> invitePlateInteractorProvider;

  @Override
  public LegacyPlatesViewModel get() {
    return newInstance(sharedViewModelScopeProvider.get(), loggerProvider.get(), platesMutationInteractorProvider.get(), invitePlateInteractorProvider.get());
  }

  /**
   * Static, so the view model can be built from ready values; parameter order must match the
   * constructor.
   */
  public static LegacyPlatesViewModel newInstance(SharedViewModelScope sharedViewModelScope,
      Logger logger, PlatesMutationInteractor platesMutationInteractor,
      InvitePlateInteractor invitePlateInteractor) {
    return new LegacyPlatesViewModel(sharedViewModelScope, logger, platesMutationInteractor, invitePlateInteractor);
  }
}
