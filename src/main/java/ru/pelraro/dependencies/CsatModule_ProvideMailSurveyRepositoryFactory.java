/*
 * Builds the SurveyRepository from seven inputs, covering data access, work scheduling, analytics,
 * a coroutine scope and dispatcher, SharedPreferences and a TimeProvider. get() resolves each from
 * its Provider in field order and casts it. provideMailSurveyRepository then forwards them to
 * CsatModule.INSTANCE.provideSurveyRepository, whose result must be non-null.
 */
package ru.pelraro.dependencies;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import ru.pelraro.SurveyAnalytics;
import ru.pelraro.SurveyRepository;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.TimeProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CsatModule_ProvideMailSurveyRepositoryFactory implements Factory<SurveyRepository> {
  private Provider dataManagerProvider;

  private Provider schedulerProvider;

  private Provider analyticsProvider;

  private Provider scopeProvider;

  private Provider dispatcherProvider;

  private Provider preferencesProvider;

  /**
   * Unlike the other fields, this name lacks the Provider suffix, but the field is still a
   * Provider, cast to TimeProvider in get().
   */
  private Provider timeProvider;

  @Override
  public SurveyRepository get() {
    // Arguments are evaluated left to right, so a failure in any provider stops resolution of the
    // ones after it, and the module is never called.
    return provideMailSurveyRepository((DataManager) dataManagerProvider.get(), (WorkScheduler) schedulerProvider.get(), (SurveyAnalytics) analyticsProvider.get(), (CoroutineScope) scopeProvider.get(), (CoroutineDispatcher) dispatcherProvider.get(), (SharedPreferences) preferencesProvider.get(), (TimeProvider) timeProvider.get());
  }

  public static SurveyRepository provideMailSurveyRepository(DataManager dataManager,
      WorkScheduler scheduler, SurveyAnalytics analytics, CoroutineScope scope,
      CoroutineDispatcher dispatcher, SharedPreferences preferences, TimeProvider timeProvider) {
    return Preconditions.checkNotNullFromProvides(CsatModule.INSTANCE.provideSurveyRepository(dataManager, scheduler, analytics, scope, dispatcher, preferences, timeProvider));
  }
}
