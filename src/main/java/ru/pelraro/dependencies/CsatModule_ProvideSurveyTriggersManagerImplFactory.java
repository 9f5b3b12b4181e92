/*
 * Builds SurveyTriggersManagerImpl from four inputs: the ConfigurationRepository, a
 * SurveyTriggersRepository, and a coroutine scope plus dispatcher that are passed through
 * unchanged. Each get() queries all four providers and hands the results to CsatModule, with no
 * caching in this class.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.triggers.SurveyTriggersManagerImpl;
import ru.pelraro.triggers.SurveyTriggersRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CsatModule_ProvideSurveyTriggersManagerImplFactory implements Factory<SurveyTriggersManagerImpl> {
  private Provider repositoryProvider;

  /**
   * The empty qualifier metadata means the scope and dispatcher are resolved by type alone.
   */
  private Provider scopeProvider;

  private Provider dispatcherProvider;

  private Provider triggersRepositoryProvider;

  public static SurveyTriggersManagerImpl provideSurveyTriggersManagerImpl(
      ConfigurationRepository repository, CoroutineScope scope, CoroutineDispatcher dispatcher,
      SurveyTriggersRepository triggersRepository) {
    return (SurveyTriggersManagerImpl) Preconditions.checkNotNullFromProvides(CsatModule.INSTANCE.provideSurveyTriggersManagerImpl(repository, scope, dispatcher, triggersRepository));
  }

  @Override
  public SurveyTriggersManagerImpl get() {
    // Providers are called in parameter order: repository, scope, dispatcher, then triggers
    // repository. A ClassCastException from any cast stops the chain before the later providers
    // run.
    return provideSurveyTriggersManagerImpl((ConfigurationRepository) repositoryProvider.get(), (CoroutineScope) scopeProvider.get(), (CoroutineDispatcher) dispatcherProvider.get(), (SurveyTriggersRepository) triggersRepositoryProvider.get());
  }
}
