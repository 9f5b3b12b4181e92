/*
 * Exposes a SurveyInteractorImpl under the SurveyInteractor type. CsatModule maps the
 * implementation, which is the type produced by the Impl factory in this package, to the interface
 * type.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.SurveyInteractorImpl;
import ru.pelraro.survey.SurveyInteractor;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CsatModule_ProvideSurveyInteractorFactory implements Factory<SurveyInteractor> {
  private Provider implProvider;

  public static SurveyInteractor provideSurveyInteractor(SurveyInteractorImpl impl) {
    return (SurveyInteractor) Preconditions.checkNotNullFromProvides(CsatModule.INSTANCE.provideSurveyInteractor(impl));
  }

  @Override
  public SurveyInteractor get() {
    // Every call asks implProvider again; whether that yields one shared implementation depends on
    // how that provider is set up.
    return provideSurveyInteractor((SurveyInteractorImpl) implProvider.get());
  }
}
