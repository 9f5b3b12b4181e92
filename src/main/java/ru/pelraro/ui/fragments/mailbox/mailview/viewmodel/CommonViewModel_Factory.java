/*
 * Builds CommonViewModel for Dagger, the widest factory here after MailSimpleViewViewModel's, from
 * the shared view-model scope, a Logger and ten interactors for web-view images, header info,
 * message content, operations, body, loading, notifications, plate mutation, warnings and sharing.
 * get calls each of the twelve providers once and passes the values to newInstance, which calls
 * the constructor in the same order.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.PlatesMutationInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.HeaderInfoInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageBodyInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageOperationInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessagesLoaderInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.NotificationInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WarningInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewImageInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailInteractor;
import ru.pelraro.util.log.Logger;

/**
 * Recorded as ViewModelScoped; get itself keeps nothing, so any reuse within that scope comes from
 * the component.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class CommonViewModel_Factory implements Factory<CommonViewModel> {
  private Provider<SharedViewModelScope> sharedViewModelScopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<WebViewImageInteractor> webViewImageInteractorProvider;

  private Provider<HeaderInfoInteractor> headerInfoInteractorProvider;

  private Provider<MessageContentInteractor> messageContentInteractorProvider;

  private Provider<MessageOperationInteractor> messageOperationInteractorProvider;

  private Provider<MessageBodyInteractor> messageBodyInteractorProvider;

  private Provider<MessagesLoaderInteractor> messagesLoaderInteractorProvider;

  private Provider<NotificationInteractor> notificationInteractorProvider;

  /**
   * PlatesMutationInteractor comes from the wider mailbox package; LegacyPlatesViewModel takes the
   * same type.
   */
  private Provider<PlatesMutationInteractor> platesMutationInteractorProvider;

  private Provider<WarningInteractor> warningInteractorProvider;

  private Provider<ShareMailInteractor> shareMailInteractorProvider;

  @Override
  public CommonViewModel get() {
    return newInstance(sharedViewModelScopeProvider.get(), loggerProvider.get(), webViewImageInteractorProvider.get(), headerInfoInteractorProvider.get(), messageContentInteractorProvider.get(), messageOperationInteractorProvider.get(), messageBodyInteractorProvider.get(), messagesLoaderInteractorProvider.get(), notificationInteractorProvider.get(), platesMutationInteractorProvider.get(), warningInteractorProvider.get(), shareMailInteractorProvider.get());
  }

  /**
   * Twelve positional parameters; keep this list, the provider fields, get and the constructor in
   * step when adding or removing a dependency.
   */
  public static CommonViewModel newInstance(SharedViewModelScope sharedViewModelScope, Logger logger,
      WebViewImageInteractor webViewImageInteractor,
      HeaderInfoInteractor headerInfoInteractor,
      MessageContentInteractor messageContentInteractor,
      MessageOperationInteractor messageOperationInteractor,
      MessageBodyInteractor messageBodyInteractor,
      MessagesLoaderInteractor messagesLoaderInteractor,
      NotificationInteractor notificationInteractor,
      PlatesMutationInteractor platesMutationInteractor,
      WarningInteractor warningInteractor, ShareMailInteractor shareMailInteractor) {
    return new CommonViewModel(sharedViewModelScope, logger, webViewImageInteractor, headerInfoInteractor, messageContentInteractor, messageOperationInteractor, messageBodyInteractor, messagesLoaderInteractor, notificationInteractor, platesMutationInteractor, warningInteractor, shareMailInteractor);
  }
}
