package ru.pelraro.survey.stars;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.SurveyAnalytics;

@QualifierMetadata
@DaggerGenerated
public final class StarsFragment_MembersInjector implements MembersInjector<StarsFragment> {
  /**
   * Writes the field directly, so StarsFragment.analytics must stay non-private and keep this
   * name.
   */
  public static void injectSurveyAnalytics(StarsFragment instance,
      SurveyAnalytics surveyAnalytics) {
    instance.analytics = surveyAnalytics;
  }
}
