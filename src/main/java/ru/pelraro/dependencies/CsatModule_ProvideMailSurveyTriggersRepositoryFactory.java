/*
 * Builds the SurveyTriggersRepository from a CoroutineScope, a CoroutineDispatcher,
 * SharedPreferences and a TimeProvider. All four are resolved in get() and passed unchanged
 * through provideMailSurveyTriggersRepository to
 * CsatModule.INSTANCE.provideSurveyTriggersRepository. These inputs are a subset of the survey
 * repository factory's, without the data, scheduling and analytics dependencies.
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

import ru.pelraro.triggers.SurveyTriggersRepository;
import ru.pelraro.utils.TimeProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CsatModule_ProvideMailSurveyTriggersRepositoryFactory implements Factory<SurveyTriggersRepository> {
  private Provider scopeProvider;

  private Provider dispatcherProvider;

  private Provider preferencesProvider;

  private Provider timeProvider;

  @Override
  public SurveyTriggersRepository get() {
    return provideMailSurveyTriggersRepository((CoroutineScope) scopeProvider.get(), (CoroutineDispatcher) dispatcherProvider.get(), (SharedPreferences) preferencesProvider.get(), (TimeProvider) timeProvider.get());
  }

  public static SurveyTriggersRepository provideMailSurveyTriggersRepository(CoroutineScope scope,
      CoroutineDispatcher dispatcher, SharedPreferences preferences, TimeProvider timeProvider) {
    // checkNotNullFromProvides guarantees the returned repository is non-null, or throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(CsatModule.INSTANCE.provideSurveyTriggersRepository(scope, dispatcher, preferences, timeProvider));
  }
}
