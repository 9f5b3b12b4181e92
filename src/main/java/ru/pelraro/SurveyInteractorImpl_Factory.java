/*
 * Dagger factory that builds a SurveyInteractorImpl from four providers and resolves each
 * dependency when an instance is requested.
 */
package ru.pelraro;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.listeners.OnResultListenerProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SurveyInteractorImpl_Factory implements Factory<SurveyInteractorImpl> {
  private Provider<SurveyRepository> repositoryProvider;

  private Provider<OnResultListenerProvider> listenerProvider;

  private Provider<SurveyAnalytics> analyticsProvider;

  private Provider<String> stringProvider;

  // Each call resolves all four providers in argument order and returns a new instance. Nothing is
  // cached here, so any scoping must come from the component.
  @Override
  public SurveyInteractorImpl get() {
    return newInstance(repositoryProvider.get(), listenerProvider.get(), analyticsProvider.get(), stringProvider.get());
  }

  // Static constructor helper that the component can call directly with values it has already
  // resolved.
  public static SurveyInteractorImpl newInstance(SurveyRepository repository,
      OnResultListenerProvider listenerProvider, SurveyAnalytics analytics, String string) {
    return new SurveyInteractorImpl(repository, listenerProvider, analytics, string);
  }
}
