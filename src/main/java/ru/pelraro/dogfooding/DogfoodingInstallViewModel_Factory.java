/*
 * Builds DogfoodingInstallViewModel from a config provider and an analytics provider. Both
 * providers are read inside get(), not in the constructor, so each view model takes whatever they
 * yield at that moment. Unlike the holder-based factories, create() returns a new factory every
 * time it is called.
 */
package ru.pelraro.dogfooding;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

/**
 * Creates a new DogfoodingInstallViewModel on each get() call.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DogfoodingInstallViewModel_Factory implements Factory<DogfoodingInstallViewModel> {
  private final Provider<DogfoodingConfig> configProvider;

  private final Provider<DogfoodingAnalytics> analyticsProvider;

  public DogfoodingInstallViewModel_Factory(Provider<DogfoodingConfig> configProvider, Provider<DogfoodingAnalytics> analyticsProvider) {
    this.configProvider = configProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public DogfoodingInstallViewModel get() {
    // The config is resolved before the analytics, in the argument order that newInstance sets.
    return newInstance(configProvider.get(), analyticsProvider.get());
  }

  public static DogfoodingInstallViewModel_Factory create(Provider<DogfoodingConfig> configProvider, Provider<DogfoodingAnalytics> analyticsProvider) {
    return new DogfoodingInstallViewModel_Factory(configProvider, analyticsProvider);
  }

  // Builds the view model directly from values that are already at hand, for callers that bypass
  // the providers.
  public static DogfoodingInstallViewModel newInstance(DogfoodingConfig config, DogfoodingAnalytics analytics) {
    return new DogfoodingInstallViewModel(config, analytics);
  }
}
