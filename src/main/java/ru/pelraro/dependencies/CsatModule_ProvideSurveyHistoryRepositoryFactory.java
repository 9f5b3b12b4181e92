/*
 * Supplies SurveyHistoryRepository, built by CsatModule from SharedPreferences alone. The static
 * method serves direct callers, and get() serves lookups through the provider.
 */
package ru.pelraro.dependencies;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.survey.history.SurveyHistoryRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CsatModule_ProvideSurveyHistoryRepositoryFactory implements Factory<SurveyHistoryRepository> {
  /**
   * Source of the SharedPreferences argument; get() calls it on every invocation, and this class
   * caches nothing.
   */
  private Provider preferencesProvider;

  public static SurveyHistoryRepository provideSurveyHistoryRepository(SharedPreferences preferences) {
    return (SurveyHistoryRepository) Preconditions.checkNotNullFromProvides(CsatModule.INSTANCE.provideSurveyHistoryRepository(preferences));
  }

  @Override
  public SurveyHistoryRepository get() {
    return provideSurveyHistoryRepository((SharedPreferences) preferencesProvider.get());
  }
}
