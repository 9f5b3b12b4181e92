/*
 * Supplies a TimeProvider built from the application Context by AppModule.INSTANCE.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.utils.TimeProvider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppModule_ProvideTimeProviderFactory implements Factory<TimeProvider> {
  private Provider<Context> contextProvider;

  @Override
  public TimeProvider get() {
    // Asks the provider for the Context on each call and stores nothing.
    return provideTimeProvider(contextProvider.get());
  }

  public static TimeProvider provideTimeProvider(Context context) {
    // A null TimeProvider from the module causes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.createTimeProvider(context));
  }
}
