/*
 * Builds GoogleNativeViewModel objects from a caller-given SavedStateHandle plus six dependencies
 * from providers: two CoroutineDispatchers, a logger, an Android Context, Resources and
 * GoogleNativeAnalyticEvents. Because get needs the handle, this class does not implement Dagger's
 * Factory; GoogleNativeViewModel_Factory_Impl adapts it to GoogleNativeViewModel.Factory. create
 * and newInstance reach the constructor statically.
 */
package ru.pelraro.authorizationsdk.presentation.google;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.android_utils.wrapper.Resources;
import ru.pelraro.authorizationsdk.presentation.google.analytics.GoogleNativeAnalyticEvents;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class GoogleNativeViewModel_Factory {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  // This second dispatcher provider has the same type as the first, so the two are told apart only
  // by position. Swapping them in a constructor call would still compile but would hand the view
  // model the wrong dispatcher.
  private final Provider<CoroutineDispatcher> secondDispatcherProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<GoogleNativeAnalyticEvents> eventsProvider;

  public GoogleNativeViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> secondDispatcherProvider, Provider<Logger> loggerProvider,
      Provider<Context> contextProvider, Provider<Resources> resourcesProvider,
      Provider<GoogleNativeAnalyticEvents> eventsProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.secondDispatcherProvider = secondDispatcherProvider;
    this.loggerProvider = loggerProvider;
    this.contextProvider = contextProvider;
    this.resourcesProvider = resourcesProvider;
    this.eventsProvider = eventsProvider;
  }

  public GoogleNativeViewModel get(SavedStateHandle handle) {
    // Every call draws one value from each of the six providers, in field order, before building a
    // new view model.
    return newInstance(handle, dispatcherProvider.get(), secondDispatcherProvider.get(), loggerProvider.get(), contextProvider.get(), resourcesProvider.get(), eventsProvider.get());
  }

  public static GoogleNativeViewModel_Factory create(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> secondDispatcherProvider, Provider<Logger> loggerProvider,
      Provider<Context> contextProvider, Provider<Resources> resourcesProvider,
      Provider<GoogleNativeAnalyticEvents> eventsProvider) {
    return new GoogleNativeViewModel_Factory(dispatcherProvider, secondDispatcherProvider, loggerProvider, contextProvider, resourcesProvider, eventsProvider);
  }

  // dispatcher and secondDispatcher share a type, so both this method and create depend on callers
  // keeping them in order.
  public static GoogleNativeViewModel newInstance(SavedStateHandle handle,
      CoroutineDispatcher dispatcher, CoroutineDispatcher secondDispatcher, Logger logger,
      Context context, Resources resources, GoogleNativeAnalyticEvents events) {
    return new GoogleNativeViewModel(handle, dispatcher, secondDispatcher, logger, context, resources, events);
  }
}
