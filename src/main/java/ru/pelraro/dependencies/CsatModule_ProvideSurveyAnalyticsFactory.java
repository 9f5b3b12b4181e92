/*
 * Supplies SurveyAnalytics built by CsatModule's shared INSTANCE from a MailAppAnalytics. get()
 * fetches that argument from its provider and goes through the same static path.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.SurveyAnalytics;
import ru.pelraro.analytics.MailAppAnalytics;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CsatModule_ProvideSurveyAnalyticsFactory implements Factory<SurveyAnalytics> {
  private Provider analyticsProvider;

  public static SurveyAnalytics provideSurveyAnalytics(MailAppAnalytics analytics) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never receive a null SurveyAnalytics.
    return (SurveyAnalytics) Preconditions.checkNotNullFromProvides(CsatModule.INSTANCE.provideSurveyAnalytics(analytics));
  }

  @Override
  public SurveyAnalytics get() {
    return provideSurveyAnalytics((MailAppAnalytics) analyticsProvider.get());
  }
}
