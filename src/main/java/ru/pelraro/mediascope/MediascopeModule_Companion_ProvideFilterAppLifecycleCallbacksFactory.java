/*
 * Provides FilteredAppLifecycleCallback through a provides method on MediascopeModule's Companion
 * rather than through a constructor. get() fetches a ConfigurationRepository and passes it to the
 * static provideFilterAppLifecycleCallbacks, which calls the Companion's
 * createFilteredAppLifecycleCallback. Because the binding is unscoped, each get() calls the
 * Companion again.
 */
package ru.pelraro.mediascope;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MediascopeModule_Companion_ProvideFilterAppLifecycleCallbacksFactory implements Factory<FilteredAppLifecycleCallback> {
  /**
   * Queried on every get(); which repository instance comes back depends on its own binding.
   */
  private Provider<ConfigurationRepository> repositoryProvider;

  @Override
  public FilteredAppLifecycleCallback get() {
    return provideFilterAppLifecycleCallbacks(repositoryProvider.get());
  }

  /**
   * Callable without a Provider by code that already holds the repository, with the same null
   * check applied.
   */
  public static FilteredAppLifecycleCallback provideFilterAppLifecycleCallbacks(
      ConfigurationRepository repository) {
    // The module's Companion method builds the callback from the repository; a null result throws.
    return Preconditions.checkNotNullFromProvides(
        MediascopeModule.Companion.createFilteredAppLifecycleCallback(repository));
  }
}
