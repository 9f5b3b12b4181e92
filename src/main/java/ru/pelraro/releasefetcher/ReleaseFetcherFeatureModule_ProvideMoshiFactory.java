/*
 * Supplies Moshi by calling provideMoshi on a held ReleaseFetcherFeatureModule. It has no
 * dependencies, so no Providers are stored.
 */
package ru.pelraro.releasefetcher;

import com.squareup.moshi.Moshi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ReleaseFetcherFeatureModule_ProvideMoshiFactory implements Factory<Moshi> {
  private final ReleaseFetcherFeatureModule module;

  public ReleaseFetcherFeatureModule_ProvideMoshiFactory(ReleaseFetcherFeatureModule module) {
    this.module = module;
  }

  @Override
  public Moshi get() {
    return provideMoshi(module);
  }

  /**
   * Calls the module method on every invocation with no caching here, and throws if it returns
   * null.
   */
  public static Moshi provideMoshi(ReleaseFetcherFeatureModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMoshi());
  }
}
