/*
 * Builds NavigationViewModel from the shared scope, a logger and six interactors for events,
 * colored tags, printing, redirects, addresses and WebView links. get() resolves the eight
 * dependencies, and newInstance passes them in constructor order.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AddressesInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.ColoredTagInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.CreateEventInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.PrintMessageInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.RedirectInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewLinkInteractor;
import ru.pelraro.util.log.Logger;

/**
 * ViewModelScoped, so one NavigationViewModel is kept per ViewModel component and shared by its
 * dependents, among them MailViewViewModel and MenuViewModel.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class NavigationViewModel_Factory implements Factory<NavigationViewModel> {
  private Provider<SharedViewModelScope> scopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<CreateEventInteractor> createEventInteractorProvider;

  private Provider<ColoredTagInteractor> coloredTagInteractorProvider;

  private Provider<PrintMessageInteractor> printMessageInteractorProvider;

  private Provider<RedirectInteractor> redirectInteractorProvider;

  private Provider<AddressesInteractor> addressesInteractorProvider;

  /**
   * WebViewLinkInteractor is the only interactor here that MenuViewModel does not also receive
   * directly.
   */
  private Provider<WebViewLinkInteractor> webViewLinkInteractorProvider;

  @Override
  public NavigationViewModel get() {
    // Providers are invoked left to right; a failure in one skips the remaining providers and
    // leaves no instance.
    return newInstance(scopeProvider.get(), loggerProvider.get(), createEventInteractorProvider.get(), coloredTagInteractorProvider.get(), printMessageInteractorProvider.get(), redirectInteractorProvider.get(), addressesInteractorProvider.get(), webViewLinkInteractorProvider.get());
  }

  /**
   * Eight distinct parameter types, so misordering fails to compile.
   */
  public static NavigationViewModel newInstance(SharedViewModelScope scope, Logger logger,
      CreateEventInteractor createEventInteractor,
      ColoredTagInteractor coloredTagInteractor, PrintMessageInteractor printMessageInteractor,
      RedirectInteractor redirectInteractor, AddressesInteractor addressesInteractor,
      WebViewLinkInteractor webViewLinkInteractor) {
    return new NavigationViewModel(scope, logger, createEventInteractor, coloredTagInteractor, printMessageInteractor, redirectInteractor, addressesInteractor, webViewLinkInteractor);
  }
}
