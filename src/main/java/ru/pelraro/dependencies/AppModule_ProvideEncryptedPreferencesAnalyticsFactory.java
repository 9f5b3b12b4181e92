/*
 * Creates EncryptedPreferencesAnalytics for Dagger from an AnalyticTracker. get() takes the
 * tracker from its provider, and provideInstance passes it to the AppModule method.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.AnalyticTracker;
import ru.pelraro.utils.prefs.analytics.EncryptedPreferencesAnalytics;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AppModule_ProvideEncryptedPreferencesAnalyticsFactory implements Factory<EncryptedPreferencesAnalytics> {
  private Provider<AnalyticTracker> trackerProvider;

  @Override
  public EncryptedPreferencesAnalytics get() {
    return provideInstance(this.trackerProvider.get());
  }

  /**
   * @see AppModule#createEncryptedPreferencesAnalytics(AnalyticTracker)
   * @see Preconditions#f
   */
  public static EncryptedPreferencesAnalytics provideInstance(AnalyticTracker tracker) {
    // checkNotNullFromProvides rejects a null result with NullPointerException, so consumers
    // injected through this factory never receive null from it.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE
             .createEncryptedPreferencesAnalytics(tracker));
  }
}
