/*
 * Builds the SurveyInteractorImpl from a SurveyRepository, an OnResultListenerProvider and
 * SurveyAnalytics; the last two are the types supplied by sibling factories in this package. The
 * Singleton scope metadata is recorded for the component; this class itself keeps no cache and
 * calls the module on each get().
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.SurveyAnalytics;
import ru.pelraro.SurveyInteractorImpl;
import ru.pelraro.SurveyRepository;
import ru.pelraro.listeners.OnResultListenerProvider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class CsatModule_ProvideSurveyInteractorImplFactory implements Factory<SurveyInteractorImpl> {
  private Provider repositoryProvider;

  private Provider listenerProviderProvider;

  private Provider analyticsProvider;

  public static SurveyInteractorImpl provideSurveyInteractorImpl(SurveyRepository repository,
      OnResultListenerProvider listenerProvider, SurveyAnalytics analytics) {
    return (SurveyInteractorImpl) Preconditions.checkNotNullFromProvides(CsatModule.INSTANCE.provideSurveyInteractorImpl(repository, listenerProvider, analytics));
  }

  @Override
  public SurveyInteractorImpl get() {
    // Arguments are fetched in parameter order: repository, listener provider, then analytics.
    return provideSurveyInteractorImpl((SurveyRepository) repositoryProvider.get(), (OnResultListenerProvider) listenerProviderProvider.get(), (SurveyAnalytics) analyticsProvider.get());
  }
}
