/*
 * Registers the worker's assisted factory in the singleton component's worker factory map, binding
 * the interface to its implementation with no body of its own.
 */
package ru.pelraro.survey.network;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

/**
 * Puts SendSurveyResultsWorker's assisted factory into Hilt's worker factory map under the worker's class name.
 */
@Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = SendSurveyResultsWorker.class)
public interface SendSurveyResultsWorker_HiltModule {
  /**
   * The key must stay equal to the worker's fully qualified class name, since the worker factory
   * looks entries up by that string.
   */
  @Binds
  @IntoMap
  @StringKey("ru.pelraro.survey.network.SendSurveyResultsWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(SendSurveyResultsWorker_AssistedFactory factory);
}
