/*
 * Supplies SurveyConfig, which CsatModule derives from a ConfigurationRepository together with
 * SharedPreferences. Each get() asks both providers and passes the results straight through to the
 * module.
 */
package ru.pelraro.dependencies;

import android.content.SharedPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.survey.SurveyConfig;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CsatModule_ProvideSurveyConfigFactory implements Factory<SurveyConfig> {
  private Provider repositoryProvider;

  private Provider preferencesProvider;

  public static SurveyConfig provideSurveyConfig(ConfigurationRepository repository,
      SharedPreferences preferences) {
    // The module result is checked for null before the cast, so a null config surfaces here as a
    // NullPointerException.
    return (SurveyConfig) Preconditions.checkNotNullFromProvides(CsatModule.INSTANCE.provideSurveyConfig(repository, preferences));
  }

  @Override
  public SurveyConfig get() {
    // Java evaluates arguments left to right, so the repository provider is queried before the
    // preferences provider.
    return provideSurveyConfig((ConfigurationRepository) repositoryProvider.get(), (SharedPreferences) preferencesProvider.get());
  }
}
