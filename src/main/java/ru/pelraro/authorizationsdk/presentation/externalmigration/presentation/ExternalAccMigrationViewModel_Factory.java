/*
 * Builds ExternalAccMigrationViewModel objects from a caller-given SavedStateHandle and five
 * dependencies taken from providers: dispatcher, logger, ExternalAccMigrationAnalytics,
 * StatusNavBarHelper and Resources. Because get needs the handle, this class does not implement
 * Dagger's Factory; ExternalAccMigrationViewModel_Factory_Impl adapts it to
 * ExternalAccMigrationViewModel.Factory. create and newInstance expose the constructor statically.
 */
package ru.pelraro.authorizationsdk.presentation.externalmigration.presentation;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import ru.pelraro.android_utils.wrapper.Resources;
import ru.pelraro.authorizationsdk.presentation.externalmigration.analytics.ExternalAccMigrationAnalytics;
import ru.pelraro.util.log.Logger;

import garvavan.StatusNavBarHelper;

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
public final class ExternalAccMigrationViewModel_Factory {
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<ExternalAccMigrationAnalytics> analyticsProvider;

  private final Provider<StatusNavBarHelper> helperProvider;

  private final Provider<Resources> resourcesProvider;

  // The providers are stored as given, in the order later passed to the constructor, and nothing
  // is fetched until get.
  public ExternalAccMigrationViewModel_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<Logger> loggerProvider, Provider<ExternalAccMigrationAnalytics> analyticsProvider,
      Provider<StatusNavBarHelper> helperProvider, Provider<Resources> resourcesProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.loggerProvider = loggerProvider;
    this.analyticsProvider = analyticsProvider;
    this.helperProvider = helperProvider;
    this.resourcesProvider = resourcesProvider;
  }

  public ExternalAccMigrationViewModel get(SavedStateHandle handle) {
    // Each call fetches one value from every provider, left to right, then builds a new view
    // model. If a provider returns a shared instance, that dependency is shared across view
    // models.
    return newInstance(handle, dispatcherProvider.get(), loggerProvider.get(), analyticsProvider.get(), helperProvider.get(), resourcesProvider.get());
  }

  public static ExternalAccMigrationViewModel_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider, Provider<Logger> loggerProvider,
      Provider<ExternalAccMigrationAnalytics> analyticsProvider,
      Provider<StatusNavBarHelper> helperProvider, Provider<Resources> resourcesProvider) {
    return new ExternalAccMigrationViewModel_Factory(dispatcherProvider, loggerProvider, analyticsProvider, helperProvider, resourcesProvider);
  }

  // The arguments pass to the ExternalAccMigrationViewModel constructor by position, so their
  // order here must match its parameter order.
  public static ExternalAccMigrationViewModel newInstance(SavedStateHandle handle,
      CoroutineDispatcher dispatcher, Logger logger, ExternalAccMigrationAnalytics analytics,
      StatusNavBarHelper helper, Resources resources) {
    return new ExternalAccMigrationViewModel(handle, dispatcher, logger, analytics, helper, resources);
  }
}
