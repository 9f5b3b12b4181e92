/*
 * Creates MediascopeAnalyticsImpl around an AnalyticTracker. The ScopeMetadata is empty, so the
 * binding is unscoped and each get() call asks trackerProvider again and builds a new instance.
 */
package ru.pelraro.mediascope;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.AnalyticTracker;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MediascopeAnalyticsImpl_Factory implements Factory<MediascopeAnalyticsImpl> {
  private Provider<AnalyticTracker> trackerProvider;

  @Override
  public MediascopeAnalyticsImpl get() {
    return newInstance(trackerProvider.get());
  }

  /**
   * Takes the tracker directly, for callers that do not go through Dagger providers.
   */
  public static MediascopeAnalyticsImpl newInstance(AnalyticTracker tracker) {
    return new MediascopeAnalyticsImpl(tracker);
  }
}
