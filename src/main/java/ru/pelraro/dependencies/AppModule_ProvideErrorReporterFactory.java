/*
 * Supplies an ErrorReporter built by the shared AppModule from the application Context. get()
 * reads the context provider, and provideInstance makes the module call.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.uikit.reporter.ErrorReporter;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class AppModule_ProvideErrorReporterFactory implements Factory<ErrorReporter> {
  private Provider<Context> contextProvider;

  @Override
  public ErrorReporter get() {
    return provideInstance(this.contextProvider.get());
  }

  /**
   * @see AppModule#createErrorReporter(Context)
   * @see Preconditions#f
   */
  public static ErrorReporter provideInstance(Context context) {
    // A null reporter from the module throws NullPointerException here rather than being injected.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE
             .createErrorReporter(context));
  }
}
