/*
 * Supplies CsatConfig from a ConfigurationRepository and SharedPreferences. Despite the
 * SurveysList naming, the static method delegates to CsatModule's provideCsatConfig, so that
 * module method is the one to change.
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
import ru.pelraro.survey.CsatConfig;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CsatModule_ProvideSurveysListConfigFactory implements Factory<CsatConfig> {
  private Provider repositoryProvider;

  private Provider preferencesProvider;

  public static CsatConfig provideSurveysListConfig(ConfigurationRepository repository,
      SharedPreferences preferences) {
    return (CsatConfig) Preconditions.checkNotNullFromProvides(CsatModule.INSTANCE.provideCsatConfig(repository, preferences));
  }

  @Override
  public CsatConfig get() {
    // The repository is fetched before the preferences, since Java evaluates arguments left to
    // right.
    return provideSurveysListConfig((ConfigurationRepository) repositoryProvider.get(), (SharedPreferences) preferencesProvider.get());
  }
}
