/*
 * Builds InvitePlateViewModel for Dagger from the shared view-model scope, a Logger, an
 * AttachmentsInteractor and an InvitePlateInteractor; get reads each provider once in that order
 * and passes the values to newInstance.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AttachmentsInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.InvitePlateInteractor;
import ru.pelraro.util.log.Logger;

/**
 * No scope recorded, so every get call yields a new view model.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class InvitePlateViewModel_Factory implements Factory<InvitePlateViewModel> {
  private Provider<SharedViewModelScope> sharedViewModelScopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<AttachmentsInteractor> attachmentsInteractorProvider;

  private Provider<InvitePlateInteractor> invitePlateInteractorProvider;

  @Override
  public InvitePlateViewModel get() {
    return newInstance(sharedViewModelScopeProvider.get(), loggerProvider.get(), attachmentsInteractorProvider.get(), invitePlateInteractorProvider.get());
  }

  /**
   * Static entry taking ready values; AttachmentsViewModel takes the same two interactor types, so
   * both view models can draw on one binding for each.
   */
  public static InvitePlateViewModel newInstance(SharedViewModelScope sharedViewModelScope,
      Logger logger, AttachmentsInteractor attachmentsInteractor,
      InvitePlateInteractor invitePlateInteractor) {
    return new InvitePlateViewModel(sharedViewModelScope, logger, attachmentsInteractor, invitePlateInteractor);
  }
}
