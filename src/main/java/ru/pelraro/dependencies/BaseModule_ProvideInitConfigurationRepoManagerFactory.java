/*
 * Creates the InitConfigurationRepoManager from the application Context supplied by
 * contextProvider, delegating to BaseModule.INSTANCE and checking the result for null.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.InitConfigurationRepoManager;

/**
 * The ApplicationContext qualifier and Singleton scope are recorded as annotation metadata only;
 * the class holds no cached manager, so each get() repeats the module call.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideInitConfigurationRepoManagerFactory implements Factory<InitConfigurationRepoManager> {
  private Provider<Context> contextProvider;

  public static InitConfigurationRepoManager provideInitConfigurationRepoManager(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideInitConfigurationRepoManager(context));
  }

  @Override
  public InitConfigurationRepoManager get() {
    return provideInitConfigurationRepoManager(contextProvider.get());
  }
}
