package ru.pelraro.survey.network;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Lets Hilt's worker factory build SendSurveyResultsWorker with its injected dependencies.
 */
@AssistedFactory
public interface SendSurveyResultsWorker_AssistedFactory extends WorkerAssistedFactory<SendSurveyResultsWorker> {
}
