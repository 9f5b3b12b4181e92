/*
 * Builds MessageInfoViewModel from the shared scope, a logger and five interactors for header
 * info, content, operations, sharing and readiness. get() resolves them, and newInstance forwards
 * all seven to the constructor unchanged.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.MessageReadyInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.HeaderInfoInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageOperationInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailInteractor;
import ru.pelraro.util.log.Logger;

/**
 * Unscoped: a new instance is created for each get().
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MessageInfoViewModel_Factory implements Factory<MessageInfoViewModel> {
  private Provider<SharedViewModelScope> scopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<HeaderInfoInteractor> headerInfoInteractorProvider;

  private Provider<MessageContentInteractor> messageContentInteractorProvider;

  private Provider<MessageOperationInteractor> messageOperationInteractorProvider;

  /**
   * ShareMailInteractor comes from the interactor.share subpackage and MessageReadyInteractor from
   * the mailview package itself; both are injected like the rest.
   */
  private Provider<ShareMailInteractor> shareMailInteractorProvider;

  private Provider<MessageReadyInteractor> messageReadyInteractorProvider;

  @Override
  public MessageInfoViewModel get() {
    // Providers are read in constructor order; an exception from one stops the remaining calls.
    return newInstance(scopeProvider.get(), loggerProvider.get(), headerInfoInteractorProvider.get(), messageContentInteractorProvider.get(), messageOperationInteractorProvider.get(), shareMailInteractorProvider.get(), messageReadyInteractorProvider.get());
  }

  /**
   * Seven distinct parameter types, so argument order is checked by the compiler.
   */
  public static MessageInfoViewModel newInstance(SharedViewModelScope scope, Logger logger,
      HeaderInfoInteractor headerInfoInteractor,
      MessageContentInteractor messageContentInteractor,
      MessageOperationInteractor messageOperationInteractor,
      ShareMailInteractor shareMailInteractor, MessageReadyInteractor messageReadyInteractor) {
    return new MessageInfoViewModel(scope, logger, headerInfoInteractor, messageContentInteractor, messageOperationInteractor, shareMailInteractor, messageReadyInteractor);
  }
}
