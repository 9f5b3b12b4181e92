/*
 * Sets StarsFragment's single injected field, analytics, from a Dagger provider. create and the
 * constructor only store the provider, and injectMembers fetches the value at injection time.
 */
package ru.pelraro.survey.stars;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

import ru.pelraro.SurveyAnalytics;

@QualifierMetadata
@DaggerGenerated
public final class StarsFragment_MembersInjector implements MembersInjector<StarsFragment> {
  private final Provider<SurveyAnalytics> surveyAnalyticsProvider;

  public StarsFragment_MembersInjector(Provider<SurveyAnalytics> surveyAnalyticsProvider) {
    this.surveyAnalyticsProvider = surveyAnalyticsProvider;
  }

  public static MembersInjector<StarsFragment> create(Provider<SurveyAnalytics> surveyAnalyticsProvider) {
    return new StarsFragment_MembersInjector(surveyAnalyticsProvider);
  }

  @Override
  public void injectMembers(StarsFragment instance) {
    // The value comes from the provider at injection time, so scoping decides whether it is shared
    // or new.
    injectAnalytics(instance, surveyAnalyticsProvider.get());
  }

  public static void injectAnalytics(StarsFragment instance,
      SurveyAnalytics surveyAnalytics) {
    // Direct field assignment, so the field must be accessible from this package.
    instance.analytics = surveyAnalytics;
  }
}
