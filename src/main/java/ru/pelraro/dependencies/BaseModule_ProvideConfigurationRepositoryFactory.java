/*
 * Creates the ConfigurationRepository from the application Context through BaseModule.INSTANCE;
 * the Configuration factory takes this type as its input.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;

/**
 * Singleton appears only as scope metadata; with no field caching the result, repeated get() calls
 * reach the module each time.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideConfigurationRepositoryFactory implements Factory<ConfigurationRepository> {
  private Provider<Context> contextProvider;

  public static ConfigurationRepository provideConfigurationRepository(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideConfigurationRepository(context));
  }

  @Override
  public ConfigurationRepository get() {
    return provideConfigurationRepository(contextProvider.get());
  }
}
