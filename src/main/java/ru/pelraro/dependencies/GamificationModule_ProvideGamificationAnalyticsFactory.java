/*
 * Supplies GamificationAnalytics by passing a MailAnalyticsKt to GamificationModule's shared
 * INSTANCE. The static method and get() follow one path, so both enforce the non-null result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.gamification.GamificationAnalytics;

@QualifierMetadata
@ScopeMetadata
@DaggerGenerated
public final class GamificationModule_ProvideGamificationAnalyticsFactory implements Factory<GamificationAnalytics> {
  /**
   * Holds the MailAnalyticsKt source; because the Provider type is raw, get() must cast its
   * result.
   */
  private Provider ktProvider;

  public static GamificationAnalytics provideGamificationAnalytics(MailAnalyticsKt analytics) {
    return (GamificationAnalytics) Preconditions.checkNotNullFromProvides(GamificationModule.INSTANCE.provideGamificationAnalytics(analytics));
  }

  @Override
  public GamificationAnalytics get() {
    return provideGamificationAnalytics((MailAnalyticsKt) ktProvider.get());
  }
}
