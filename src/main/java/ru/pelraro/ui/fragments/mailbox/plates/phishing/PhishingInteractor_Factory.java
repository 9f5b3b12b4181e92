/*
 * Builds a PhishingInteractor from five dependencies: a SharedViewModelScope, an Android Context,
 * a ConfigurationRepository, MailAppAnalytics and a MessageContentInteractor. Each dependency is
 * pulled from its provider only when get runs, then handed to newInstance, which makes the
 * constructor call. The class metadata marks the binding as view-model scoped. Sharing one
 * interactor within a view-model component is done by the container that holds this factory; get
 * itself constructs a new interactor on every call. The metadata also records the
 * application-context qualifier for the Context dependency.
 */
package ru.pelraro.ui.fragments.mailbox.plates.phishing;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PhishingInteractor_Factory implements Factory<PhishingInteractor> {
  private final Provider<SharedViewModelScope> scopeProvider;

  // The Context carries the ApplicationContext qualifier recorded on the class, so it is the
  // application's context, not an activity's.
  private final Provider<Context> contextProvider;

  private final Provider<ConfigurationRepository> repositoryProvider;

  private final Provider<MailAppAnalytics> analyticsProvider;

  // This is the message-content interactor from the mail view package. It is distinct from the
  // PhishingInteractor this factory produces.
  private final Provider<MessageContentInteractor> interactorProvider;

  public PhishingInteractor_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<Context> contextProvider, Provider<ConfigurationRepository> repositoryProvider,
      Provider<MailAppAnalytics> analyticsProvider,
      Provider<MessageContentInteractor> interactorProvider) {
    this.scopeProvider = scopeProvider;
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public PhishingInteractor get() {
    // The providers are called in the constructor's parameter order: scope, context, repository,
    // analytics, content interactor. A change to the constructor signature has to be mirrored here
    // and in newInstance.
    return newInstance(scopeProvider.get(), contextProvider.get(), repositoryProvider.get(), analyticsProvider.get(), interactorProvider.get());
  }

  // Lets code that already holds all five dependencies create the interactor without going through
  // providers.
  public static PhishingInteractor newInstance(SharedViewModelScope scope, Context context,
      ConfigurationRepository repository, MailAppAnalytics analytics,
      MessageContentInteractor interactor) {
    return new PhishingInteractor(scope, context, repository, analytics, interactor);
  }
}
