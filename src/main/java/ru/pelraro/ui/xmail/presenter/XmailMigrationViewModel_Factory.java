/*
 * Builds XmailMigrationViewModel instances for dependency injection. The constructor keeps four
 * providers, and each get() call pulls one value from every provider, in the order dispatcher,
 * logger, interactor, manager, and passes them to newInstance. Because newInstance is static,
 * callers that already hold the four dependencies can build the view model without any providers.
 */
package ru.pelraro.ui.xmail.presenter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.xmail.interactor.XmailSectionInteractor;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class XmailMigrationViewModel_Factory implements Factory<XmailMigrationViewModel> {
  private Provider<CoroutineDispatcher> dispatcherProvider;

  private Provider<Logger> loggerProvider;

  private Provider<XmailSectionInteractor> interactorProvider;

  private Provider<DataManager> managerProvider;

  public XmailMigrationViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<Logger> loggerProvider, Provider<XmailSectionInteractor> interactorProvider,
      Provider<DataManager> managerProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.loggerProvider = loggerProvider;
    this.interactorProvider = interactorProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public XmailMigrationViewModel get() {
    // Every provider is queried again on each call. Whether the view model receives shared or new
    // dependencies therefore depends on how each provider is bound, not on this factory.
    return newInstance(dispatcherProvider.get(), loggerProvider.get(), interactorProvider.get(), managerProvider.get());
  }

  public static XmailMigrationViewModel newInstance(CoroutineDispatcher dispatcher,
      Logger logger, XmailSectionInteractor interactor, DataManager manager) {
    return new XmailMigrationViewModel(dispatcher, logger, interactor, manager);
  }
}
