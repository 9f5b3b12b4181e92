/*
 * Dagger factory that builds SystemGoogleAccountPermissionImpl from shared preferences and a
 * configuration repository. Each get call pulls from both providers and constructs a new instance.
 * The static newInstance constructs one directly from ready values.
 */
package ru.pelraro.ui;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SystemGoogleAccountPermissionImpl_Factory implements Factory<SystemGoogleAccountPermissionImpl> {
  private Provider<SharedPreferences> preferencesProvider;

  private Provider<ConfigurationRepository> repositoryProvider;

  @Override
  public SystemGoogleAccountPermissionImpl get() {
    return newInstance(preferencesProvider.get(), repositoryProvider.get());
  }

  public static SystemGoogleAccountPermissionImpl newInstance(SharedPreferences preferences,
      ConfigurationRepository repository) {
    return new SystemGoogleAccountPermissionImpl(preferences, repository);
  }
}
