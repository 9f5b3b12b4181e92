/*
 * Builds LeelooRegistrationViewModel objects: get reads the registration interactor, the coroutine
 * dispatcher and the analytics object from their providers and passes them to newInstance, which
 * calls the constructor in the same order. Each call yields a new view model.
 */
package ru.pelraro.ui.auth.universal.registration;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.ui.auth.universal.registration.interfaces.LeelooRegistrationInteractor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LeelooRegistrationViewModel_Factory implements Factory<LeelooRegistrationViewModel> {
  private Provider<LeelooRegistrationInteractor> interactorProvider;

  private Provider<CoroutineDispatcher> dispatcherProvider;

  private Provider<MailAppAnalytics> analyticsProvider;

  @Override
  public LeelooRegistrationViewModel get() {
    // The providers are asked on every call, so whether view models share a dispatcher or
    // analytics object depends on each provider's scoping.
    return newInstance(interactorProvider.get(), dispatcherProvider.get(), analyticsProvider.get());
  }

  /**
   * Takes the three collaborators directly, so a caller holding them can build the view model
   * without providers.
   */
  public static LeelooRegistrationViewModel newInstance(LeelooRegistrationInteractor interactor,
      CoroutineDispatcher dispatcher, MailAppAnalytics analytics) {
    return new LeelooRegistrationViewModel(interactor, dispatcher, analytics);
  }
}
