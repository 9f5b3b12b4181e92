/*
 * Builds SecondStepViewModel instances that combine a caller-supplied SavedStateHandle with six
 * injected dependencies. Construction only stores one Provider per dependency, and nothing is
 * resolved until createViewModel runs. That method pulls a value from every provider and hands
 * them, with the handle, to newInstance and so to the view model constructor. The class has no
 * get() method. SecondStepViewModel_Factory_Impl wraps it to expose the
 * SecondStepViewModel.Factory interface.
 */
package ru.pelraro.authorizationsdk.presentation.secondfactor.presentation;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.android_utils.wrapper.Resources;
import ru.pelraro.authorizationsdk.presentation.secondfactor.analytics.SecondFactorAnalytics;
import ru.pelraro.authorizationsdk.presentation.secondfactor.domain.SecondStepInteractor;
import ru.pelraro.authorizationsdk.presentation.secondfactor.presentation.iscriticalurl.CriticalAuthRequests;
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
public final class SecondStepViewModel_Factory {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<CriticalAuthRequests> criticalAuthRequestsProvider;

  // Resolved again for every view model. If this is bound to SecondStepInteractor_Factory, each
  // view model gets its own interactor.
  private final Provider<SecondStepInteractor> interactorProvider;

  private final Provider<SecondFactorAnalytics> analyticsProvider;

  private final Provider<Resources> resourcesProvider;

  public SecondStepViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<Logger> loggerProvider,
      Provider<CriticalAuthRequests> criticalAuthRequestsProvider,
      Provider<SecondStepInteractor> interactorProvider,
      Provider<SecondFactorAnalytics> analyticsProvider,
      Provider<Resources> resourcesProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.loggerProvider = loggerProvider;
    this.criticalAuthRequestsProvider = criticalAuthRequestsProvider;
    this.interactorProvider = interactorProvider;
    this.analyticsProvider = analyticsProvider;
    this.resourcesProvider = resourcesProvider;
  }

  // Static equivalent of the constructor; it takes the same parameter order and keeps no cache.
  public static SecondStepViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<Logger> loggerProvider,
      Provider<CriticalAuthRequests> criticalAuthRequestsProvider,
      Provider<SecondStepInteractor> interactorProvider,
      Provider<SecondFactorAnalytics> analyticsProvider,
      Provider<Resources> resourcesProvider) {
    return new SecondStepViewModel_Factory(dispatcherProvider, loggerProvider, criticalAuthRequestsProvider, interactorProvider, analyticsProvider, resourcesProvider);
  }

  // After the handle, parameters follow the view model constructor: dispatcher, logger, critical
  // requests, interactor, analytics, resources.
  public static SecondStepViewModel newInstance(SavedStateHandle savedStateHandle,
      CoroutineDispatcher dispatcher, Logger logger, CriticalAuthRequests criticalAuthRequests,
      SecondStepInteractor interactor, SecondFactorAnalytics analytics, Resources resources) {
    return new SecondStepViewModel(savedStateHandle, dispatcher, logger, criticalAuthRequests, interactor, analytics, resources);
  }

  public SecondStepViewModel createViewModel(SavedStateHandle savedStateHandle) {
    // Resolves all six providers at call time in field order; a failure in any of them aborts
    // creation before the view model exists.
    return newInstance(savedStateHandle, dispatcherProvider.get(), loggerProvider.get(), criticalAuthRequestsProvider.get(), interactorProvider.get(), analyticsProvider.get(), resourcesProvider.get());
  }
}
