/*
 * Builds an AppReporter through BaseModule.INSTANCE from the application Context held by
 * contextProvider.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.reporter.AppReporter;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideAppReporterFactory implements Factory<AppReporter> {
  private Provider<Context> contextProvider;

  /**
   * The module's result passes through checkNotNullFromProvides, which returns it unchanged or
   * throws NullPointerException when it is null.
   */
  public static AppReporter provideAppReporter(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideAppReporter(context));
  }

  @Override
  public AppReporter get() {
    // The Context is resolved first, so a failure in contextProvider stops the module from being
    // called.
    return provideAppReporter(contextProvider.get());
  }
}
