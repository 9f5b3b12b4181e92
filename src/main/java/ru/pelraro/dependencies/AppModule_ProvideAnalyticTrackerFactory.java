/*
 * Supplies an AnalyticTracker that the shared AppModule instance creates with no inputs, so this
 * factory needs no providers.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.analytics.AnalyticTracker;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AppModule_ProvideAnalyticTrackerFactory implements Factory<AnalyticTracker> {
  @Override
  public AnalyticTracker get() {
    return provideInstance();
  }

  /**
   * @see AppModule#createAnalyticTracker()
   * @see Preconditions#f
   */
  public static AnalyticTracker provideInstance() {
    // A null tracker from the module causes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE
             .createAnalyticTracker());
  }

  /**
   * Holds one factory object lazily: the JVM initialises the holder, and with it the INSTANCE
   * field, only on first access to InstanceHolder.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideAnalyticTrackerFactory INSTANCE = new AppModule_ProvideAnalyticTrackerFactory();
  }
}
