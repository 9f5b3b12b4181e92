/*
 * Dagger factory that assembles an AddressesInteractor from eight providers. The generated
 * component holds this factory and calls get(), which asks every provider for a value in
 * declaration order and hands the results to newInstance, which calls the constructor in the same
 * positional order. No instance is cached here, so each get() yields a new object, and any sharing
 * within a view model comes from how the supplied providers behave. newInstance can also be called
 * directly with ready-made dependencies, bypassing the providers.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.EmailsActionAnalyticsHandler;
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingInteractor;
import ru.pelraro.util.log.Logger;

/**
 * The recorded scope marks AddressesInteractor as view-model scoped, and the empty qualifier list
 * means none of its constructor parameters carries a qualifier.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddressesInteractor_Factory implements Factory<AddressesInteractor> {
  private final Provider<SharedViewModelScope> scopeProvider;

  private final Provider<SharedAccessor> accessorProvider;

  private final Provider<DataManager> managerProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<EmailsActionAnalyticsHandler> handlerProvider;

  private final Provider<HeaderInfoInteractor> headerInfoProvider;

  private final Provider<MessageContentInteractor> messageContentProvider;

  private final Provider<PhishingInteractor> phishingProvider;

  public AddressesInteractor_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<SharedAccessor> accessorProvider, Provider<DataManager> managerProvider,
      Provider<Logger> loggerProvider, Provider<EmailsActionAnalyticsHandler> handlerProvider,
      Provider<HeaderInfoInteractor> headerInfoProvider,
      Provider<MessageContentInteractor> messageContentProvider,
      Provider<PhishingInteractor> phishingProvider) {
    this.scopeProvider = scopeProvider;
    this.accessorProvider = accessorProvider;
    this.managerProvider = managerProvider;
    this.loggerProvider = loggerProvider;
    this.handlerProvider = handlerProvider;
    this.headerInfoProvider = headerInfoProvider;
    this.messageContentProvider = messageContentProvider;
    this.phishingProvider = phishingProvider;
  }

  @Override
  public AddressesInteractor get() {
    // Arguments are evaluated left to right, so if one provider throws, the later ones are never
    // asked and no interactor is built. headerInfo is fetched before messageContent, and
    // MessageContentInteractor_Factory in this package also requests a HeaderInfoInteractor.
    return newInstance(scopeProvider.get(), accessorProvider.get(), managerProvider.get(), loggerProvider.get(), handlerProvider.get(), headerInfoProvider.get(), messageContentProvider.get(), phishingProvider.get());
  }

  public static AddressesInteractor newInstance(SharedViewModelScope scope,
      SharedAccessor accessor, DataManager manager, Logger logger,
      EmailsActionAnalyticsHandler handler, HeaderInfoInteractor headerInfo,
      MessageContentInteractor messageContent, PhishingInteractor phishing) {
    return new AddressesInteractor(scope, accessor, manager, logger, handler, headerInfo, messageContent, phishing);
  }
}
