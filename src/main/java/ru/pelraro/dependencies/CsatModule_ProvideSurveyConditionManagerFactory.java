/*
 * Supplies a SurveyConditionManager that CsatModule builds from a Context. The qualifier metadata
 * marks that Context as Hilt's ApplicationContext, so the manager gets the application context
 * rather than a screen's.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.conditions.SurveyConditionManager;

@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
@DaggerGenerated
public final class CsatModule_ProvideSurveyConditionManagerFactory implements Factory<SurveyConditionManager> {
  private Provider contextProvider;

  public static SurveyConditionManager provideSurveyConditionManager(Context context) {
    return (SurveyConditionManager) Preconditions.checkNotNullFromProvides(CsatModule.INSTANCE.provideSurveyConditionManager(context));
  }

  @Override
  public SurveyConditionManager get() {
    // The raw Provider returns Object, so this cast fixes the argument type; any other object
    // fails with ClassCastException.
    return provideSurveyConditionManager((Context) contextProvider.get());
  }
}
