/*
 * Builds MenuViewModel from the shared scope, a logger, a MenuStateCreator, analytics, 14
 * interactors and two sibling ViewModels, CommonViewModel and NavigationViewModel. get() resolves
 * all 20 Providers, and newInstance forwards the values positionally to the constructor. The
 * create-event, colored-tag, print, redirect and addresses interactors given here are also
 * dependencies of NavigationViewModel. The menu therefore reaches those features both directly and
 * through the navigation sibling.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.MenuStateCreator;
import ru.pelraro.ui.fragments.mailbox.mailview.SaveToCloudInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AddressesInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.AttachmentsInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.ColoredTagInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.CreateEventInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.DarkThemeInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.HeaderInfoInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageBodyInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageOperationInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.PrintMessageInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.RedirectInteractor;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.UnsubscribeAvailableInteractor;
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor;
import ru.pelraro.util.log.Logger;

/**
 * Unscoped: each get() yields a new MenuViewModel, while ViewModelScoped dependencies such as
 * NavigationViewModel are still shared within the component.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MenuViewModel_Factory implements Factory<MenuViewModel> {
  private Provider<SharedViewModelScope> scopeProvider;

  private Provider<Logger> loggerProvider;

  /**
   * Supplies the MenuStateCreator, which together with analytics is one of the two helpers here
   * that are neither interactors nor ViewModels.
   */
  private Provider<MenuStateCreator> creatorProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  private Provider<MessageContentInteractor> messageContentInteractorProvider;

  private Provider<AttachmentsInteractor> attachmentsInteractorProvider;

  private Provider<AddressesInteractor> addressesInteractorProvider;

  private Provider<HeaderInfoInteractor> headerInfoInteractorProvider;

  private Provider<UnsubscribeAvailableInteractor> unsubscribeAvailableInteractorProvider;

  private Provider<DarkThemeInteractor> darkThemeInteractorProvider;

  private Provider<MessageOperationInteractor> messageOperationInteractorProvider;

  private Provider<PrintMessageInteractor> printMessageInteractorProvider;

  private Provider<ColoredTagInteractor> coloredTagInteractorProvider;

  private Provider<CreateEventInteractor> createEventInteractorProvider;

  private Provider<RedirectInteractor> redirectInteractorProvider;

  private Provider<TranslateLetterInteractor> translateLetterInteractorProvider;

  /**
   * CommonViewModel and, further down, NavigationViewModel are the only ViewModel-typed
   * dependencies; the rest are interactors and helpers.
   */
  private Provider<CommonViewModel> commonViewModelProvider;

  private Provider<SaveToCloudInteractor> saveToCloudInteractorProvider;

  private Provider<NavigationViewModel> navigationViewModelProvider;

  private Provider<MessageBodyInteractor> messageBodyInteractorProvider;

  @Override
  public MenuViewModel get() {
    // Providers are invoked left to right in constructor order, so dependencies earlier in the
    // list are created first. An exception from any provider stops the chain before MenuViewModel
    // is built.
    return newInstance(scopeProvider.get(), loggerProvider.get(), creatorProvider.get(), analyticsProvider.get(), messageContentInteractorProvider.get(), attachmentsInteractorProvider.get(), addressesInteractorProvider.get(), headerInfoInteractorProvider.get(), unsubscribeAvailableInteractorProvider.get(), darkThemeInteractorProvider.get(), messageOperationInteractorProvider.get(), printMessageInteractorProvider.get(), coloredTagInteractorProvider.get(), createEventInteractorProvider.get(), redirectInteractorProvider.get(), translateLetterInteractorProvider.get(), commonViewModelProvider.get(), saveToCloudInteractorProvider.get(), navigationViewModelProvider.get(), messageBodyInteractorProvider.get());
  }

  /**
   * Twenty parameters of distinct types, so a wrong position fails at compile time. To add a
   * dependency, extend the field list, this signature, the get() call and the constructor
   * together.
   */
  public static MenuViewModel newInstance(SharedViewModelScope scope, Logger logger,
      MenuStateCreator creator, MailAppAnalytics analytics,
      MessageContentInteractor messageContentInteractor,
      AttachmentsInteractor attachmentsInteractor, AddressesInteractor addressesInteractor,
      HeaderInfoInteractor headerInfoInteractor,
      UnsubscribeAvailableInteractor unsubscribeAvailableInteractor,
      DarkThemeInteractor darkThemeInteractor,
      MessageOperationInteractor messageOperationInteractor,
      PrintMessageInteractor printMessageInteractor, ColoredTagInteractor coloredTagInteractor,
      CreateEventInteractor createEventInteractor, RedirectInteractor redirectInteractor,
      TranslateLetterInteractor translateLetterInteractor, CommonViewModel commonViewModel,
      SaveToCloudInteractor saveToCloudInteractor, NavigationViewModel navigationViewModel,
      MessageBodyInteractor messageBodyInteractor) {
    // Passes every argument through unchanged, with no checks or conversion.
    return new MenuViewModel(scope, logger, creator, analytics, messageContentInteractor, attachmentsInteractor, addressesInteractor, headerInfoInteractor, unsubscribeAvailableInteractor, darkThemeInteractor, messageOperationInteractor, printMessageInteractor, coloredTagInteractor, createEventInteractor, redirectInteractor, translateLetterInteractor, commonViewModel, saveToCloudInteractor, navigationViewModel, messageBodyInteractor);
  }
}
