/*
 * Builds OneTimeCodeViewModel instances from a caller-supplied SavedStateHandle plus four injected
 * dependencies. The constructor and create only store one Provider per dependency, and nothing is
 * resolved at that point. createViewModel pulls a value from each provider and passes it with the
 * handle to newInstance, which calls the view model constructor. OneTimeCodeViewModel_Factory_Impl
 * wraps this class to expose the OneTimeCodeViewModel.Factory interface.
 */
package ru.pelraro.authorizationsdk.presentation.onetimecode;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.android_utils.wrapper.Resources;
import ru.pelraro.authorizationsdk.presentation.onetimecode.analytics.OneTimeCodeAnalyticEvents;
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
public final class OneTimeCodeViewModel_Factory {
  // Each provider is queried on every createViewModel call, so whether view models share an
  // instance is decided by the provider.
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<OneTimeCodeAnalyticEvents> analyticEventsProvider;

  public OneTimeCodeViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<Logger> loggerProvider, Provider<Resources> resourcesProvider,
      Provider<OneTimeCodeAnalyticEvents> analyticEventsProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.loggerProvider = loggerProvider;
    this.resourcesProvider = resourcesProvider;
    this.analyticEventsProvider = analyticEventsProvider;
  }

  // Static equivalent of the constructor with no caching, so each call yields a separate factory.
  public static OneTimeCodeViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<Logger> loggerProvider,
      Provider<Resources> resourcesProvider,
      Provider<OneTimeCodeAnalyticEvents> analyticEventsProvider) {
    return new OneTimeCodeViewModel_Factory(dispatcherProvider, loggerProvider, resourcesProvider, analyticEventsProvider);
  }

  // Takes resolved values in the view model constructor's order, so callers holding concrete
  // dependencies need no providers.
  public static OneTimeCodeViewModel newInstance(SavedStateHandle savedStateHandle,
      CoroutineDispatcher dispatcher, Logger logger, Resources resources,
      OneTimeCodeAnalyticEvents analyticEvents) {
    return new OneTimeCodeViewModel(savedStateHandle, dispatcher, logger, resources, analyticEvents);
  }

  public OneTimeCodeViewModel createViewModel(SavedStateHandle savedStateHandle) {
    // Resolves dispatcher, logger, resources and analytics in that order; if any provider throws,
    // no view model is built.
    return newInstance(savedStateHandle, dispatcherProvider.get(), loggerProvider.get(), resourcesProvider.get(), analyticEventsProvider.get());
  }
}
