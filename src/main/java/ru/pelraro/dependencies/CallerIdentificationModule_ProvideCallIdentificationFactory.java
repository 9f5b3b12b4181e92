/*
 * Turns an application Context, a CallersDbUpdateScheduler and SharedPreferences into a
 * CallerIdentification by passing them to the shared module's createCallerIdentification. The
 * scheduler input is the type the ProvidesCallerDbUpdateScheduler factory builds, so resolving a
 * CallerIdentification also resolves that scheduler and the state handler beneath it.
 */
package ru.pelraro.dependencies;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.calleridentification.CallerIdentification;
import ru.pelraro.calleridentification.database.CallersDbUpdateScheduler;

/**
 * Builds the CallerIdentification through the shared CallerIdentificationModule.INSTANCE. Nothing
 * is cached here, so every get() invokes the module method again.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class CallerIdentificationModule_ProvideCallIdentificationFactory implements Factory<CallerIdentification> {
  private Provider<Context> contextProvider;
  private Provider<CallersDbUpdateScheduler> callersDbUpdateSchedulerProvider;
  private Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Static entry point that needs no factory instance; checkNotNullFromProvides throws
   * NullPointerException if the module method returns null, so a null CallerIdentification never
   * reaches consumers.
   */
  public static CallerIdentification provideCallIdentification(Context context,
      CallersDbUpdateScheduler callersDbUpdateScheduler, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNullFromProvides(
    CallerIdentificationModule.INSTANCE.createCallerIdentification(context, callersDbUpdateScheduler, sharedPreferences));
  }

  @Override
  public CallerIdentification get() {
    // Java evaluates arguments left to right, so the Context is fetched first, then the scheduler,
    // then the preferences, all before the module method runs.
    return provideCallIdentification(contextProvider.get(), callersDbUpdateSchedulerProvider.get(), sharedPreferencesProvider.get());
  }
}
