/*
 * Fills IntroFragment's six injected fields from Dagger providers. The component builds it through
 * create with one provider per dependency. injectMembers takes a value from each provider in a
 * fixed order and passes it to a static setter. Each setter assigns the field directly, so those
 * fields must be accessible from this package.
 */
package ru.pelraro.survey.intro;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.pelraro.SurveyAnalytics;
import ru.pelraro.listeners.AnswerListenerProvider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.survey.SurveyInteractor;
import ru.pelraro.survey.webview.UrlConstructor;

@QualifierMetadata
@DaggerGenerated
public final class IntroFragment_MembersInjector implements MembersInjector<IntroFragment> {
  private final Provider<SurveyAnalytics> surveyAnalyticsProvider;
  private final Provider<AnswerListenerProvider> answerListenerProviderProvider;
  private final Provider<CoroutineScope> coroutineScopeProvider;
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<SurveyInteractor> surveyInteractorProvider;
  private final Provider<UrlConstructor> urlConstructorProvider;

  /**
   * Only the providers are stored; no dependency is fetched until injectMembers, so values are
   * resolved at injection time.
   */
  public IntroFragment_MembersInjector(Provider<SurveyAnalytics> surveyAnalyticsProvider, Provider<AnswerListenerProvider> answerListenerProviderProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<DataManager> dataManagerProvider, Provider<SurveyInteractor> surveyInteractorProvider, Provider<UrlConstructor> urlConstructorProvider) {
    this.surveyAnalyticsProvider = surveyAnalyticsProvider;
    this.answerListenerProviderProvider = answerListenerProviderProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.surveyInteractorProvider = surveyInteractorProvider;
    this.urlConstructorProvider = urlConstructorProvider;
  }

  /**
   * Static entry that the component uses; same result as calling the constructor.
   */
  public static MembersInjector<IntroFragment> create(Provider<SurveyAnalytics> surveyAnalyticsProvider, Provider<AnswerListenerProvider> answerListenerProviderProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<DataManager> dataManagerProvider, Provider<SurveyInteractor> surveyInteractorProvider, Provider<UrlConstructor> urlConstructorProvider) {
    return new IntroFragment_MembersInjector(surveyAnalyticsProvider, answerListenerProviderProvider, coroutineScopeProvider, dataManagerProvider, surveyInteractorProvider, urlConstructorProvider);
  }

  @Override
  public void injectMembers(IntroFragment instance) {
    // Each get runs at injection time. An unscoped binding may hand back a new object per call,
    // while a scoped binding returns its shared instance.
    injectAnalytics(instance, surveyAnalyticsProvider.get());
    injectAnswerListenerProvider(instance, answerListenerProviderProvider.get());
    injectAppScope(instance, coroutineScopeProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectSurveyInteractor(instance, surveyInteractorProvider.get());
    injectUrlConstructor(instance, urlConstructorProvider.get());
  }

  /**
   * Plain assignment with no null check; whatever the provider returned is stored as is.
   */
  public static void injectAnalytics(IntroFragment instance, SurveyAnalytics surveyAnalytics) {
    instance.analytics = surveyAnalytics;
  }

  public static void injectAnswerListenerProvider(IntroFragment instance,
      AnswerListenerProvider answerListenerProvider) {
    instance.answerListenerProvider = answerListenerProvider;
  }

  /**
   * The CoroutineScope from the provider becomes the fragment's appScope field.
   */
  public static void injectAppScope(IntroFragment instance, CoroutineScope coroutineScope) {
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
