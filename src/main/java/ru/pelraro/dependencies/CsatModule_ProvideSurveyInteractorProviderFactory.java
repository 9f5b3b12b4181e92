/*
 * Supplies the OnResultListenerProvider from CsatModule without any inputs, so this factory holds
 * no providers. The static method calls the module's provideOnResultListenerProvider directly,
 * whatever the factory method's own name says.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.listeners.OnResultListenerProvider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CsatModule_ProvideSurveyInteractorProviderFactory implements Factory<OnResultListenerProvider> {
  public static OnResultListenerProvider provideSurveyInteractorProvider() {
    return (OnResultListenerProvider) Preconditions.checkNotNullFromProvides(CsatModule.INSTANCE.provideOnResultListenerProvider());
  }

  @Override
  public OnResultListenerProvider get() {
    return provideSurveyInteractorProvider();
  }

  /**
   * Lazy holder: the JVM initializes INSTANCE only when InstanceHolder is first accessed, which
   * gives one shared factory without synchronization.
   */
  private static final class InstanceHolder {
    private static final CsatModule_ProvideSurveyInteractorProviderFactory INSTANCE = new CsatModule_ProvideSurveyInteractorProviderFactory();
  }
}
