/*
 * Builds AttachmentsViewModel for Dagger from the shared view-model scope, a Logger and five
 * interactors for attachments, message content, invite plates, header info and saving to cloud.
 * get reads each provider once, in constructor order, and passes the results to newInstance.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.SaveToCloudInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AttachmentsInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.HeaderInfoInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.InvitePlateInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor;
import ru.pelraro.util.log.Logger;

/**
 * With no recorded scope, each get call yields a new view model.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AttachmentsViewModel_Factory implements Factory<AttachmentsViewModel> {
  private Provider<SharedViewModelScope> sharedViewModelScopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<AttachmentsInteractor> attachmentsInteractorProvider;

  private Provider<MessageContentInteractor> messageContentInteractorProvider;

  private Provider<InvitePlateInteractor> invitePlateInteractorProvider;

  private Provider<HeaderInfoInteractor> headerInfoInteractorProvider;

  private Provider<SaveToCloudInteractor> saveToCloudInteractorProvider;

  @Override
  public AttachmentsViewModel get() {
    return newInstance(sharedViewModelScopeProvider.get(), loggerProvider.get(), attachmentsInteractorProvider.get(), messageContentInteractorProvider.get(), invitePlateInteractorProvider.get(), headerInfoInteractorProvider.get(), saveToCloudInteractorProvider.get());
  }

  /**
   * Static entry that takes ready values, for building the view model without providers; its
   * parameter order must stay in step with the constructor.
   */
  public static AttachmentsViewModel newInstance(SharedViewModelScope sharedViewModelScope,
      Logger logger, AttachmentsInteractor attachmentsInteractor,
      MessageContentInteractor messageContentInteractor,
      InvitePlateInteractor invitePlateInteractor, HeaderInfoInteractor headerInfoInteractor,
      SaveToCloudInteractor saveToCloudInteractor) {
    return new AttachmentsViewModel(sharedViewModelScope, logger, attachmentsInteractor, messageContentInteractor, invitePlateInteractor, headerInfoInteractor, saveToCloudInteractor);
  }
}
