/*
 * Supplies the JsonAdapter for ReleaseInfoDto. Each get() calls provideReleaseInfoAdapter on a
 * held ReleaseFetcherFeatureModule, passing a Moshi taken from its provider.
 */
package ru.pelraro.releasefetcher;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ReleaseFetcherFeatureModule_ProvideJsonAdapterReleaseInfoFactory implements Factory<JsonAdapter<ReleaseInfoDto>> {
  /**
   * Held directly rather than through a Provider, because the provides method is an instance
   * method of this module object.
   */
  private final ReleaseFetcherFeatureModule module;

  private final Provider<Moshi> moshiProvider;

  public ReleaseFetcherFeatureModule_ProvideJsonAdapterReleaseInfoFactory(
      ReleaseFetcherFeatureModule module, Provider<Moshi> moshiProvider) {
    this.module = module;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public JsonAdapter<ReleaseInfoDto> get() {
    return provideJsonAdapterReleaseInfo(module, moshiProvider.get());
  }

  public static JsonAdapter<ReleaseInfoDto> provideJsonAdapterReleaseInfo(
      ReleaseFetcherFeatureModule instance, Moshi moshi) {
    // Throws instead of returning null if the module yields no adapter.
    return Preconditions.checkNotNullFromProvides(instance.provideReleaseInfoAdapter(moshi));
  }
}
