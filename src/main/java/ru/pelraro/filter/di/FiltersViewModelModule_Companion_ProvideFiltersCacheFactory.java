/*
 * Supplies the filters cache by handing a data manager from its provider to the module companion's
 * provideFiltersCache. The result goes through Dagger's not-null check for provides methods, so a
 * null from the module throws at this point instead of being injected.
 */
package ru.pelraro.filter.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.data.cache.FiltersCache;
import ru.pelraro.logic.content.DataManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FiltersViewModelModule_Companion_ProvideFiltersCacheFactory implements Factory<FiltersCache> {
  private Provider<DataManager> dataManagerProvider;

  @Override
  public FiltersCache get() {
    return proxyProvideFiltersCache(dataManagerProvider.get());
  }

  public static FiltersCache proxyProvideFiltersCache(DataManager dataManager) {
    return Preconditions.checkNotNullFromProvides(FiltersViewModelModule.Companion.provideFiltersCache(dataManager));
  }
}
