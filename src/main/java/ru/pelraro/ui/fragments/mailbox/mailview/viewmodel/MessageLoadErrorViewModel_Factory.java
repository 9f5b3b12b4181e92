/*
 * Builds MessageLoadErrorViewModel from the shared scope, a logger and a WebViewDetectInteractor.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewDetectInteractor;
import ru.pelraro.util.log.Logger;

/**
 * ViewModelScoped metadata: the component keeps one instance per ViewModel component, and that
 * instance is the one MailViewViewModel receives.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class MessageLoadErrorViewModel_Factory implements Factory<MessageLoadErrorViewModel> {
  private Provider<SharedViewModelScope> scopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<WebViewDetectInteractor> interactorProvider;

  @Override
  public MessageLoadErrorViewModel get() {
    // All three providers are resolved on each call; any caching happens in the component, not in
    // this factory.
    return newInstance(scopeProvider.get(), loggerProvider.get(), interactorProvider.get());
  }

  public static MessageLoadErrorViewModel newInstance(SharedViewModelScope scope, Logger logger,
      WebViewDetectInteractor interactor) {
    return new MessageLoadErrorViewModel(scope, logger, interactor);
  }
}
