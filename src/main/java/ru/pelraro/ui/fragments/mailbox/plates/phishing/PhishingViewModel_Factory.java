/*
 * Creates a PhishingViewModel from a SharedViewModelScope, a Logger, MailAppAnalytics, a
 * PhishingInteractor and a MessageOperationInteractor. get asks each provider in that order and
 * passes the results to newInstance, which holds the only constructor call. No scope is recorded
 * on this factory, so every get yields a separate view model. The PhishingInteractor arrives
 * through a provider, so the view model can receive the interactor that its view-model component
 * keeps under the interactor's own scope.
 */
package ru.pelraro.ui.fragments.mailbox.plates.phishing;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageOperationInteractor;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PhishingViewModel_Factory implements Factory<PhishingViewModel> {
  private final Provider<SharedViewModelScope> scopeProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  // Supplies the PhishingInteractor. That interactor's binding is marked view-model scoped, so
  // within one component this provider may return the same instance each time.
  private final Provider<PhishingInteractor> interactorProvider;

  // This is a separate interactor type from the mail view package, used for message operations. It
  // is not the PhishingInteractor.
  private final Provider<MessageOperationInteractor> messageOperationInteractorProvider;

  public PhishingViewModel_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<Logger> loggerProvider, Provider<MailAppAnalytics> analyticsProvider,
      Provider<PhishingInteractor> interactorProvider,
      Provider<MessageOperationInteractor> messageOperationInteractorProvider) {
    this.scopeProvider = scopeProvider;
    this.loggerProvider = loggerProvider;
    this.analyticsProvider = analyticsProvider;
    this.interactorProvider = interactorProvider;
    this.messageOperationInteractorProvider = messageOperationInteractorProvider;
  }

  @Override
  public PhishingViewModel get() {
    // The argument order must match the PhishingViewModel constructor exactly: scope, logger,
    // analytics, phishing interactor, message-operation interactor.
    return newInstance(scopeProvider.get(), loggerProvider.get(), analyticsProvider.get(), interactorProvider.get(), messageOperationInteractorProvider.get());
  }

  public static PhishingViewModel newInstance(SharedViewModelScope scope, Logger logger,
      MailAppAnalytics analytics, PhishingInteractor interactor,
      MessageOperationInteractor messageOperationInteractor) {
    return new PhishingViewModel(scope, logger, analytics, interactor, messageOperationInteractor);
  }
}
