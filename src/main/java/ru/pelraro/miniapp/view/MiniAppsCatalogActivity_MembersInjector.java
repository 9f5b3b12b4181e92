/*
 * Member injector for MiniAppsCatalogActivity whose static injectTimeSpentSessionTracker writes
 * the given tracker straight into the activity's timeSpentSessionTracker field.
 */
package ru.pelraro.miniapp.view;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.timespent.tracker.TimeSpentSessionTracker;

@DaggerGenerated
@QualifierMetadata
public final class MiniAppsCatalogActivity_MembersInjector implements MembersInjector<MiniAppsCatalogActivity> {
  // No tracker provider is held here; injection goes through injectTimeSpentSessionTracker.
  @Override
  public void injectMembers(MiniAppsCatalogActivity instance) {
    throw new UnsupportedOperationException();
  }

  /**
   * The field is assigned directly with no checks, so it has to be visible from this package, and
   * a null tracker is stored as it is.
   */
  public static void injectTimeSpentSessionTracker(MiniAppsCatalogActivity instance,
      TimeSpentSessionTracker timeSpentSessionTracker) {
    instance.timeSpentSessionTracker = timeSpentSessionTracker;
  }
}
