/*
 * Builds a new ReleaseFetcherCache on every get() from a Moshi JsonAdapter for ReleaseInfoDto and
 * a SharedPreferences instance, each taken from its provider. newInstance holds the constructor
 * call.
 */
package ru.pelraro.releasefetcher;

import android.content.SharedPreferences;

import com.squareup.moshi.JsonAdapter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ReleaseFetcherCache_Factory implements Factory<ReleaseFetcherCache> {
  private final Provider<JsonAdapter<ReleaseInfoDto>> adapterProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public ReleaseFetcherCache_Factory(Provider<JsonAdapter<ReleaseInfoDto>> adapterProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.adapterProvider = adapterProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ReleaseFetcherCache get() {
    return newInstance(adapterProvider.get(), preferencesProvider.get());
  }

  /**
   * Parameter order follows the ReleaseFetcherCache constructor: adapter first, preferences
   * second. It is static, so it can be called without Providers.
   */
  public static ReleaseFetcherCache newInstance(JsonAdapter<ReleaseInfoDto> adapter,
      SharedPreferences preferences) {
    return new ReleaseFetcherCache(adapter, preferences);
  }
}
