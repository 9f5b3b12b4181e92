/*
 * Builds the in-memory filters repository around a filters cache; get asks the cache provider on
 * each call and builds a new repository, while newInstance wraps a cache the caller already has.
 */
package ru.pelraro.filter.data;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.data.cache.FiltersCache;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FiltersMemoryCacheRepositoryImpl_Factory implements Factory<FiltersMemoryCacheRepositoryImpl> {
  private Provider<FiltersCache> cacheProvider;

  @Override
  public FiltersMemoryCacheRepositoryImpl get() {
    return newInstance(cacheProvider.get());
  }

  public static FiltersMemoryCacheRepositoryImpl newInstance(FiltersCache cache) {
    return new FiltersMemoryCacheRepositoryImpl(cache);
  }
}
