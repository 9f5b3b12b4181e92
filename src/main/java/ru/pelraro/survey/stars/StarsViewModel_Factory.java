/*
 * Dagger factory for StarsViewModel. Each get call takes an AnswerListenerProvider from its
 * provider and builds a new view model through newInstance.
 */
package ru.pelraro.survey.stars;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.listeners.AnswerListenerProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StarsViewModel_Factory implements Factory<StarsViewModel> {
  private Provider<AnswerListenerProvider> answerListenerProvider;

  /**
   * Static path for callers that already hold the dependency; every call returns a new
   * StarsViewModel.
   */
  public static StarsViewModel newInstance(AnswerListenerProvider answerListenerProvider) {
    return new StarsViewModel(answerListenerProvider);
  }

  @Override
  public StarsViewModel get() {
    // The provider is resolved on each get, so each view model receives whatever the binding
    // supplies at that moment.
    return newInstance((AnswerListenerProvider) answerListenerProvider.get());
  }
}
