/*
 * Builds AddressesViewModel for Dagger from seven dependencies: the shared view-model scope, a
 * Logger, analytics, two interactors and two other view models, NavigationViewModel and
 * ClipboardViewModel. get asks each provider once, left to right in constructor order, and hands
 * the values to newInstance.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AddressesInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor;
import ru.pelraro.util.log.Logger;

/**
 * Recorded as ViewModelScoped; reuse of one instance within that scope is up to the component,
 * since get itself always calls the constructor.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
public final class AddressesViewModel_Factory implements Factory<AddressesViewModel> {
  private Provider<SharedViewModelScope> sharedViewModelScopeProvider;

  private Provider<Logger> loggerProvider;

  private Provider<MailAppAnalytics> mailAppAnalyticsProvider;

  private Provider<AddressesInteractor> addressesInteractorProvider;

  private Provider<MessageContentInteractor> messageContentInteractorProvider;

  /**
   * Other view models arrive through providers like any dependency, so building this one also
   * builds or fetches them.
   */
  private Provider<NavigationViewModel> navigationViewModelProvider;

  private Provider<ClipboardViewModel> clipboardViewModelProvider;

  @Override
  public AddressesViewModel get() {
    return newInstance(sharedViewModelScopeProvider.get(), loggerProvider.get(), mailAppAnalyticsProvider.get(), addressesInteractorProvider.get(), messageContentInteractorProvider.get(), navigationViewModelProvider.get(), clipboardViewModelProvider.get());
  }

  /**
   * Parameter order must match the constructor; adding a dependency means a new provider field, a
   * new argument in get, and a new parameter here.
   */
  public static AddressesViewModel newInstance(SharedViewModelScope sharedViewModelScope,
      Logger logger, MailAppAnalytics mailAppAnalytics,
      AddressesInteractor addressesInteractor,
      MessageContentInteractor messageContentInteractor,
      NavigationViewModel navigationViewModel, ClipboardViewModel clipboardViewModel) {
    return new AddressesViewModel(sharedViewModelScope, logger, mailAppAnalytics, addressesInteractor, messageContentInteractor, navigationViewModel, clipboardViewModel);
  }
}
