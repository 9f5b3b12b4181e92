/*
 * Builds the CallersDbStateHandler from the caller identification analytics and SharedPreferences.
 * Its product is the second input of the update scheduler factory, which in turn feeds the
 * CallerIdentification factory, so this step sits near the start of that chain.
 */
package ru.pelraro.dependencies;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.calleridentification.CallerIdentificationAnalytics;
import ru.pelraro.calleridentification.database.CallersDbStateHandler;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CallerIdentificationModule_ProvidesCallerDbStateHandlerFactory implements Factory<CallersDbStateHandler> {
  private Provider<CallerIdentificationAnalytics> callerIdentificationAnalyticsProvider;
  private Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * checkNotNullFromProvides guards the module's result, so a null handler fails fast with
   * NullPointerException.
   */
  public static CallersDbStateHandler providesCallerDbStateHandler(
      CallerIdentificationAnalytics callerIdentificationAnalytics, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNullFromProvides(
    CallerIdentificationModule.INSTANCE.createCallersDbStateHandler(callerIdentificationAnalytics, sharedPreferences));
  }

  @Override
  public CallersDbStateHandler get() {
    // Analytics are requested before preferences, and both providers are consulted again on every
    // call.
    return providesCallerDbStateHandler(callerIdentificationAnalyticsProvider.get(), sharedPreferencesProvider.get());
  }
}
