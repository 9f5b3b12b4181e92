/*
 * Supplies CsatTriggersEventsListener from a SurveyTriggersManager. get() fetches the manager, and
 * provideCsatTriggersEventsListener passes it to
 * CsatModule.INSTANCE.provideCsatTriggersEventsListener.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.survey.triggers.CsatTriggersEventsListener;
import ru.pelraro.triggers.SurveyTriggersManager;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CsatModule_ProvideCsatTriggersEventsListenerFactory implements Factory<CsatTriggersEventsListener> {
  private Provider managerProvider;

  @Override
  public CsatTriggersEventsListener get() {
    return provideCsatTriggersEventsListener((SurveyTriggersManager) managerProvider.get());
  }

  public static CsatTriggersEventsListener provideCsatTriggersEventsListener(
      SurveyTriggersManager manager) {
    // The module's return value is checked for null; a null fails here with NullPointerException,
    // so callers of get() always receive a listener or an exception.
    return Preconditions.checkNotNullFromProvides(CsatModule.INSTANCE.provideCsatTriggersEventsListener(manager));
  }
}
