/*
 * Builds MessageBodyViewModel from the shared scope, a logger and seven interactors. get() pulls
 * each from its Provider, and newInstance passes the nine values in constructor order.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.DarkThemeInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.LoadImagePermissionInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageAuthInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageBodyInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessagesLoaderInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewDetectInteractor;
import ru.pelraro.util.log.Logger;

/**
 * Unscoped, so every get() makes a new MessageBodyViewModel.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MessageBodyViewModel_Factory implements Factory<MessageBodyViewModel> {
  private Provider<SharedViewModelScope> scopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<MessageBodyInteractor> messageBodyInteractorProvider;

  private Provider<MessagesLoaderInteractor> messagesLoaderInteractorProvider;

  private Provider<LoadImagePermissionInteractor> loadImagePermissionInteractorProvider;

  private Provider<MessageContentInteractor> messageContentInteractorProvider;

  /**
   * Same DarkThemeInteractor type that MailThemeViewModel and MenuViewModel depend on.
   */
  private Provider<DarkThemeInteractor> darkThemeInteractorProvider;

  private Provider<WebViewDetectInteractor> webViewDetectInteractorProvider;

  private Provider<MessageAuthInteractor> messageAuthInteractorProvider;

  @Override
  public MessageBodyViewModel get() {
    // The nine provider calls run left to right before construction; a provider that throws aborts
    // creation and skips the rest.
    return newInstance(scopeProvider.get(), loggerProvider.get(), messageBodyInteractorProvider.get(), messagesLoaderInteractorProvider.get(), loadImagePermissionInteractorProvider.get(), messageContentInteractorProvider.get(), darkThemeInteractorProvider.get(), webViewDetectInteractorProvider.get(), messageAuthInteractorProvider.get());
  }

  /**
   * Static path for building from resolved values. Its parameter types are all distinct, so a
   * misordered argument is a compile error.
   */
  public static MessageBodyViewModel newInstance(SharedViewModelScope scope, Logger logger,
      MessageBodyInteractor messageBodyInteractor,
      MessagesLoaderInteractor messagesLoaderInteractor,
      LoadImagePermissionInteractor loadImagePermissionInteractor,
      MessageContentInteractor messageContentInteractor,
      DarkThemeInteractor darkThemeInteractor, WebViewDetectInteractor webViewDetectInteractor,
      MessageAuthInteractor messageAuthInteractor) {
    return new MessageBodyViewModel(scope, logger, messageBodyInteractor, messagesLoaderInteractor, loadImagePermissionInteractor, messageContentInteractor, darkThemeInteractor, webViewDetectInteractor, messageAuthInteractor);
  }
}
