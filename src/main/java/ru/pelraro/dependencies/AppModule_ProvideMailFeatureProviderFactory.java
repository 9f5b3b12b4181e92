/*
 * Creates a MailFeatureProvider from the application Context and a DataManager. Both are resolved
 * from providers at call time, and the singleton AppModule.INSTANCE does the construction.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.util.feature.MailFeatureProvider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppModule_ProvideMailFeatureProviderFactory implements Factory<MailFeatureProvider> {
  private Provider<Context> contextProvider;

  private Provider<DataManager> dataManagerProvider;

  @Override
  public MailFeatureProvider get() {
    // The Context provider is read before the DataManager provider because Java evaluates
    // arguments left to right. No instance is kept, so each call builds afresh.
    return provideMailFeatureProvider(contextProvider.get(), dataManagerProvider.get());
  }

  public static MailFeatureProvider provideMailFeatureProvider(Context context,
      DataManager dataManager) {
    // A null from the module becomes a NullPointerException here rather than reaching the caller.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createMailFeatureProvider(context, dataManager));
  }
}
