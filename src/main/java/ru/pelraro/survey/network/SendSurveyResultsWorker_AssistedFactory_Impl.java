/*
 * Supplies SendSurveyResultsWorker instances to Hilt's worker factory by handing each create call
 * to a SendSurveyResultsWorker_Factory that holds the worker's other dependencies.
 */
package ru.pelraro.survey.network;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class SendSurveyResultsWorker_AssistedFactory_Impl implements SendSurveyResultsWorker_AssistedFactory {
  private final SendSurveyResultsWorker_Factory delegateFactory;

  SendSurveyResultsWorker_AssistedFactory_Impl(SendSurveyResultsWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SendSurveyResultsWorker create(Context p0, WorkerParameters p1) {
    // The context and parameters come from WorkManager and pass through unchanged.
    return delegateFactory.createWorker(p0, p1);
  }

  /**
   * The provider wraps one instance, so every get returns the same factory.
   */
  public static Provider<SendSurveyResultsWorker_AssistedFactory> createFactoryProvider(SendSurveyResultsWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SendSurveyResultsWorker_AssistedFactory_Impl(delegateFactory));
  }
}
