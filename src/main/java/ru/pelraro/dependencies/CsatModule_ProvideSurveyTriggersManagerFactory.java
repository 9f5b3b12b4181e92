/*
 * Exposes SurveyTriggersManagerImpl, produced by the Impl factory in this package, under the
 * SurveyTriggersManager type via CsatModule. get() pulls the implementation from implProvider and
 * returns the module's non-null result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.triggers.SurveyTriggersManager;
import ru.pelraro.triggers.SurveyTriggersManagerImpl;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CsatModule_ProvideSurveyTriggersManagerFactory implements Factory<SurveyTriggersManager> {
  private Provider implProvider;

  public static SurveyTriggersManager provideSurveyTriggersManager(SurveyTriggersManagerImpl impl) {
    // A null from the module throws NullPointerException here, before the cast to
    // SurveyTriggersManager.
    return (SurveyTriggersManager) Preconditions.checkNotNullFromProvides(CsatModule.INSTANCE.provideSurveyTriggersManager(impl));
  }

  @Override
  public SurveyTriggersManager get() {
    return provideSurveyTriggersManager((SurveyTriggersManagerImpl) implProvider.get());
  }
}
