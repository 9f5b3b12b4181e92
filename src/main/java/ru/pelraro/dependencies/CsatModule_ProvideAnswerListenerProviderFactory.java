/*
 * Supplies AnswerListenerProvider by handing a SurveyInteractorImpl to
 * CsatModule.INSTANCE.provideAnswerListenerProvider. get() resolves the interactor first, so
 * building this binding also needs the interactor binding to resolve.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.SurveyInteractorImpl;
import ru.pelraro.listeners.AnswerListenerProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CsatModule_ProvideAnswerListenerProviderFactory implements Factory<AnswerListenerProvider> {
  private Provider interactorProvider;

  @Override
  public AnswerListenerProvider get() {
    // The cast expects the concrete SurveyInteractorImpl, not an interface, from
    // interactorProvider.
    return provideAnswerListenerProvider((SurveyInteractorImpl) interactorProvider.get());
  }

  public static AnswerListenerProvider provideAnswerListenerProvider(
      SurveyInteractorImpl interactor) {
    return Preconditions.checkNotNullFromProvides(CsatModule.INSTANCE.provideAnswerListenerProvider(interactor));
  }
}
