/*
 * Derives the Configuration.SwipeSort section from the full Configuration for injection. The
 * extraction itself is delegated to SwipeSortModule.INSTANCE.provideSwipeSortConfig.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.Configuration;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SwipeSortModule_ProvideSwipeSortConfigFactory implements Factory<Configuration.SwipeSort> {
  private final Provider<Configuration> configurationProvider;

  public SwipeSortModule_ProvideSwipeSortConfigFactory(
      Provider<Configuration> configurationProvider) {
    this.configurationProvider = configurationProvider;
  }

  @Override
  public Configuration.SwipeSort get() {
    // The whole Configuration is fetched on every call. The returned section therefore comes from
    // whatever the configuration provider hands out at that moment.
    return provideSwipeSortConfig(configurationProvider.get());
  }

  public static Configuration.SwipeSort provideSwipeSortConfig(Configuration configuration) {
    // If the module returns a null section, it fails here with NullPointerException instead of
    // reaching the view model as null.
    return Preconditions.checkNotNullFromProvides(SwipeSortModule.INSTANCE.provideSwipeSortConfig(configuration));
  }
}
