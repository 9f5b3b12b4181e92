/*
 * Supplies an AppMetricsTracker built by the shared AppModule from the application Context that
 * get() takes from its provider.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.appmetricstracker.api.AppMetricsTracker;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class AppModule_ProvideAppMetricsTrackerFactory implements Factory<AppMetricsTracker> {
  private Provider<Context> contextProvider;

  @Override
  public AppMetricsTracker get() {
    return provideInstance(this.contextProvider.get());
  }

  /**
   * @see AppModule#createAppMetricsTracker(Context)
   */
  public static AppMetricsTracker provideInstance(Context context) {
    // Unlike most factories here, the result is returned without a checkNotNullFromProvides
    // wrapper, so a null from the module reaches the caller unchanged.
    return AppModule.INSTANCE
             .createAppMetricsTracker(context);
  }
}
