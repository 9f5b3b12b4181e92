/*
 * Dagger factory for SurveyViewModel. Each get call takes a SurveyInteractor from the provider and
 * passes it to newInstance.
 */
package ru.pelraro.survey;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SurveyViewModel_Factory implements Factory<SurveyViewModel> {
  private Provider<SurveyInteractor> interactorProvider;

  /**
   * Static path for callers that already hold an interactor. Each call creates a new view model.
   */
  public static SurveyViewModel newInstance(SurveyInteractor interactor) {
    return new SurveyViewModel(interactor);
  }

  @Override
  public SurveyViewModel get() {
    return newInstance((SurveyInteractor) interactorProvider.get());
  }
}
