package ru.pelraro.survey.intro;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import kotlinx.coroutines.CoroutineScope;

import ru.pelraro.SurveyAnalytics;
import ru.pelraro.listeners.AnswerListenerProvider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.survey.SurveyInteractor;
import ru.pelraro.survey.webview.UrlConstructor;

@QualifierMetadata
@DaggerGenerated
public final class IntroFragment_MembersInjector implements MembersInjector<IntroFragment> {
  /**
   * Each method writes one IntroFragment field directly, so those fields must stay non-private
   * under these names. Nothing here checks for null.
   */
  public static void injectSurveyAnalytics(IntroFragment instance, SurveyAnalytics surveyAnalytics) {
    instance.analytics = surveyAnalytics;
  }

  public static void injectAnswerListenerProvider(IntroFragment instance,
      AnswerListenerProvider answerListenerProvider) {
    instance.answerListenerProvider = answerListenerProvider;
  }

  /**
   * The scope is stored in appScope, not in a field named after its type, so renaming appScope
   * means updating this line.
   */
  public static void injectCoroutineScope(IntroFragment instance, CoroutineScope coroutineScope) {
    instance.appScope = coroutineScope;
  }

  public static void injectDataManager(IntroFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectSurveyInteractor(IntroFragment instance,
      SurveyInteractor surveyInteractor) {
    instance.surveyInteractor = surveyInteractor;
  }

  public static void injectUrlConstructor(IntroFragment instance, UrlConstructor urlConstructor) {
    instance.urlConstructor = urlConstructor;
  }
}
