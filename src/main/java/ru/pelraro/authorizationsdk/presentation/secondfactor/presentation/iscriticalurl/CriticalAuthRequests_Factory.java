/*
 * Supplies CriticalAuthRequests instances for injection. Each get() resolves a Resources wrapper
 * from its provider and passes it to the constructor through newInstance.
 */
package ru.pelraro.authorizationsdk.presentation.secondfactor.presentation.iscriticalurl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.android_utils.wrapper.Resources;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CriticalAuthRequests_Factory implements Factory<CriticalAuthRequests> {
  private final Provider<Resources> resourcesProvider;

  public CriticalAuthRequests_Factory(Provider<Resources> resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public CriticalAuthRequests get() {
    // No caching: every get() reads resourcesProvider again and yields a new CriticalAuthRequests.
    return newInstance(resourcesProvider.get());
  }

  public static CriticalAuthRequests_Factory create(Provider<Resources> resourcesProvider) {
    return new CriticalAuthRequests_Factory(resourcesProvider);
  }

  // Lets callers that already hold a Resources build the object without a provider.
  public static CriticalAuthRequests newInstance(Resources resources) {
    return new CriticalAuthRequests(resources);
  }
}
