/*
 * Assembles a CsatInteractorImpl from ten collaborators. get() resolves each Provider, casts its
 * Object result to the expected type, and passes all of them to the static
 * provideCsatInteractorImpl. That method forwards them in the same order to
 * CsatModule.INSTANCE.createCsatInteractorImpl and rejects a null result. Nothing is cached here,
 * so every get() resolves all ten inputs again.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.pelraro.SurveyRepository;
import ru.pelraro.conditions.SurveyConditionManager;
import ru.pelraro.listeners.OnResultListenerProvider;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.survey.CsatConfig;
import ru.pelraro.survey.CsatInteractorImpl;
import ru.pelraro.survey.history.SurveyHistoryRepository;
import ru.pelraro.survey.webview.UrlConstructor;
import ru.pelraro.triggers.SurveyTriggersManager;
import ru.pelraro.utils.TimeProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CsatModule_ProvideCsatInteractorImplFactory implements Factory<CsatInteractorImpl> {
  /**
   * get() casts each raw Provider to one fixed type, from scopeProvider as CoroutineScope down to
   * conditionManagerProvider as SurveyConditionManager. The fields carry no type parameter, so
   * nothing checks this at compile time.
   */
  private Provider scopeProvider;

  private Provider listenerProviderProvider;

  private Provider repositoryProvider;

  private Provider urlConstructorProvider;

  private Provider configProvider;

  private Provider historyRepositoryProvider;

  private Provider dataManagerProvider;

  private Provider timeProviderProvider;

  private Provider triggersManagerProvider;

  private Provider conditionManagerProvider;

  @Override
  public CsatInteractorImpl get() {
    // Java evaluates the arguments left to right, so providers are resolved from scopeProvider to
    // conditionManagerProvider. If one throws, the later ones are not called and no interactor is
    // created.
    return provideCsatInteractorImpl((CoroutineScope) scopeProvider.get(), (OnResultListenerProvider) listenerProviderProvider.get(), (SurveyRepository) repositoryProvider.get(), (UrlConstructor) urlConstructorProvider.get(), (CsatConfig) configProvider.get(), (SurveyHistoryRepository) historyRepositoryProvider.get(), (DataManager) dataManagerProvider.get(), (TimeProvider) timeProviderProvider.get(), (SurveyTriggersManager) triggersManagerProvider.get(), (SurveyConditionManager) conditionManagerProvider.get());
  }

  public static CsatInteractorImpl provideCsatInteractorImpl(CoroutineScope scope,
      OnResultListenerProvider listenerProvider, SurveyRepository repository,
      UrlConstructor urlConstructor, CsatConfig config, SurveyHistoryRepository historyRepository,
      DataManager dataManager, TimeProvider timeProvider, SurveyTriggersManager triggersManager,
      SurveyConditionManager conditionManager) {
    return Preconditions.checkNotNullFromProvides(CsatModule.INSTANCE.createCsatInteractorImpl(scope, listenerProvider, repository, urlConstructor, config, historyRepository, dataManager, timeProvider, triggersManager, conditionManager));
  }
}
