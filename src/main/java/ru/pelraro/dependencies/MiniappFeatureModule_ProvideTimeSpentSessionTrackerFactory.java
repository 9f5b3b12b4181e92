/*
 * Creates the time-spent session tracker from its storage through the mini-app feature module
 * singleton. The storage provider is read once per get() call, and this class does not keep the
 * tracker it returns.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.timespent.storage.TimeSpentStorage;
import ru.pelraro.timespent.tracker.TimeSpentSessionTracker;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MiniappFeatureModule_ProvideTimeSpentSessionTrackerFactory implements Factory<TimeSpentSessionTracker> {
  private Provider<TimeSpentStorage> timeSpentStorageProvider;

  @Override
  public TimeSpentSessionTracker get() {
    return proxyProvideTimeSpentSessionTracker(timeSpentStorageProvider.get());
  }

  /**
   * A null tracker from the module throws NullPointerException here.
   */
  public static TimeSpentSessionTracker proxyProvideTimeSpentSessionTracker(
      TimeSpentStorage timeSpentStorage) {
    return Preconditions.checkNotNullFromProvides(MiniappFeatureModule.INSTANCE.provideTimeSpentSessionTracker(timeSpentStorage));
  }
}
