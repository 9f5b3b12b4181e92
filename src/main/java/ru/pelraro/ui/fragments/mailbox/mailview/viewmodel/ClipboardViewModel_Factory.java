/*
 * Builds ClipboardViewModel for Dagger: get fetches the shared view-model scope, a Logger and a
 * WebViewLinkInteractor and passes them to newInstance, which calls the constructor.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewLinkInteractor;
import ru.pelraro.util.log.Logger;

/**
 * Recorded as ViewModelScoped, yet get constructs a new instance per call, leaving reuse to the
 * component; this matters because AddressesViewModel, ContextMenuViewModel and
 * MailSimpleViewViewModel each take one.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class ClipboardViewModel_Factory implements Factory<ClipboardViewModel> {
  private Provider<SharedViewModelScope> sharedViewModelScopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<WebViewLinkInteractor> webViewLinkInteractorProvider;

  @Override
  public ClipboardViewModel get() {
    return newInstance(sharedViewModelScopeProvider.get(), loggerProvider.get(), webViewLinkInteractorProvider.get());
  }

  public static ClipboardViewModel newInstance(SharedViewModelScope sharedViewModelScope,
      Logger logger, WebViewLinkInteractor webViewLinkInteractor) {
    return new ClipboardViewModel(sharedViewModelScope, logger, webViewLinkInteractor);
  }
}
