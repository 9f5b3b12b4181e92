/*
 * Produces ToastViewModel objects. The stored providers yield a shared scope, a logger and three
 * interactors for printing, file browsing and addresses. Each get() call reads all five once and
 * builds a new view model through newInstance.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AddressesInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.FileBrowserInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.PrintMessageInteractor;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ToastViewModel_Factory implements Factory<ToastViewModel> {
  private Provider<SharedViewModelScope> scopeProvider;

  private Provider<Logger> loggerProvider;

  /**
   * The three interactor providers have distinct types, so each maps to exactly one constructor
   * slot. Adding another dependency needs a new field, constructor parameter and newInstance
   * argument.
   */
  private Provider<PrintMessageInteractor> printInteractorProvider;

  private Provider<FileBrowserInteractor> fileBrowserInteractorProvider;

  private Provider<AddressesInteractor> addressesInteractorProvider;

  public ToastViewModel_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<Logger> loggerProvider, Provider<PrintMessageInteractor> printInteractorProvider,
      Provider<FileBrowserInteractor> fileBrowserInteractorProvider,
      Provider<AddressesInteractor> addressesInteractorProvider) {
    this.scopeProvider = scopeProvider;
    this.loggerProvider = loggerProvider;
    this.printInteractorProvider = printInteractorProvider;
    this.fileBrowserInteractorProvider = fileBrowserInteractorProvider;
    this.addressesInteractorProvider = addressesInteractorProvider;
  }

  @Override
  public ToastViewModel get() {
    // Nothing is cached, so two get() calls return two distinct view models.
    return newInstance(scopeProvider.get(), loggerProvider.get(), printInteractorProvider.get(), fileBrowserInteractorProvider.get(), addressesInteractorProvider.get());
  }

  /**
   * Argument order is scope, logger, print, file browser, addresses, matching both get() and the
   * ToastViewModel constructor.
   */
  public static ToastViewModel newInstance(SharedViewModelScope scope, Logger logger,
      PrintMessageInteractor printInteractor, FileBrowserInteractor fileBrowserInteractor,
      AddressesInteractor addressesInteractor) {
    return new ToastViewModel(scope, logger, printInteractor, fileBrowserInteractor, addressesInteractor);
  }
}
