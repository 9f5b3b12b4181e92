/*
 * Creates a SmartSortManager from the application Context and a ConfigurationRepository. Both are
 * resolved when get() runs and passed to AppModule.INSTANCE.createSmartSortManager.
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
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppModule_ProvideSmartSortManagerFactory implements Factory<SmartSortManager> {
  private Provider<Context> contextProvider;

  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  @Override
  public SmartSortManager get() {
    // Context is fetched before configuration because of Java's left-to-right argument evaluation.
    // Each call yields a new result from the module.
    return provideSmartSortManager(contextProvider.get(), configurationRepositoryProvider.get());
  }

  public static SmartSortManager provideSmartSortManager(Context context,
      ConfigurationRepository configurationRepository) {
    // checkNotNullFromProvides throws a NullPointerException rather than letting a null
    // SmartSortManager escape.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createSmartSortManager(context, configurationRepository));
  }
}
