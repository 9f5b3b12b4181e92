/*
 * Builds ContextMenuViewModel for Dagger from the shared view-model scope, a Logger, the web-view
 * image and link interactors, and two other view models, ClipboardViewModel and
 * NavigationViewModel. get asks each provider once in constructor order and hands the values to
 * newInstance.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewImageInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewLinkInteractor;
import ru.pelraro.util.log.Logger;

/**
 * No scope recorded; every get call constructs a new view model.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ContextMenuViewModel_Factory implements Factory<ContextMenuViewModel> {
  private Provider<SharedViewModelScope> sharedViewModelScopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<WebViewImageInteractor> webViewImageInteractorProvider;

  private Provider<WebViewLinkInteractor> webViewLinkInteractorProvider;

  /**
   * ClipboardViewModel is ViewModelScoped per its own factory, so whether this instance is the one
   * AddressesViewModel sees depends on the component.
   */
  private Provider<ClipboardViewModel> clipboardViewModelProvider;

  private Provider<NavigationViewModel> navigationViewModelProvider;

  @Override
  public ContextMenuViewModel get() {
    return newInstance(sharedViewModelScopeProvider.get(), loggerProvider.get(), webViewImageInteractorProvider.get(), webViewLinkInteractorProvider.get(), clipboardViewModelProvider.get(), navigationViewModelProvider.get());
  }

  public static ContextMenuViewModel newInstance(SharedViewModelScope sharedViewModelScope,
      Logger logger, WebViewImageInteractor webViewImageInteractor,
      WebViewLinkInteractor webViewLinkInteractor, ClipboardViewModel clipboardViewModel,
      NavigationViewModel navigationViewModel) {
    return new ContextMenuViewModel(sharedViewModelScope, logger, webViewImageInteractor, webViewLinkInteractor, clipboardViewModel, navigationViewModel);
  }
}
