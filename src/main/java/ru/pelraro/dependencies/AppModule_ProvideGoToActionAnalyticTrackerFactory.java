/*
 * Supplies a GoToActionAnalyticTracker to Dagger from a MailAnalyticsKt instance. get() takes that
 * instance from its provider, and provideInstance passes it to the AppModule method.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AppModule_ProvideGoToActionAnalyticTrackerFactory implements Factory<GoToActionAnalyticTracker> {
  /**
   * Queried on each get() call, so the tracker is built from whatever analytics the provider
   * yields at that time.
   */
  private Provider<MailAnalyticsKt> analyticsProvider;

  @Override
  public GoToActionAnalyticTracker get() {
    return provideInstance(this.analyticsProvider.get());
  }

  /**
   * @see AppModule#createGoToActionAnalyticTracker(MailAnalyticsKt)
   * @see Preconditions#f
   */
  public static GoToActionAnalyticTracker provideInstance(MailAnalyticsKt analytics) {
    // The result must be non-null; checkNotNullFromProvides throws NullPointerException otherwise.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE
             .createGoToActionAnalyticTracker(analytics));
  }
}
