/*
 * Builds MyTrackerMemoryCache through its constructor from a Logger and a MyTrackerAnalytics, both
 * pulled from providers on every get(). The annotations record javax.inject.Singleton scope and
 * the MyTracker qualifier, but the factory itself keeps no instance, so each get() call constructs
 * a new cache.
 */
package ru.pelraro.mytracker;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.mytracker.analytics.MyTrackerAnalytics;
import ru.pelraro.util.log.Logger;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("ru.pelraro.mytracker.di.MyTracker")
@DaggerGenerated
public final class MyTrackerMemoryCache_Factory implements Factory<MyTrackerMemoryCache> {
  private Provider loggerProvider;

  private Provider analyticsProvider;

  public static MyTrackerMemoryCache createMyTrackerMemoryCache(Logger logger,
      MyTrackerAnalytics analytics) {
    return new MyTrackerMemoryCache(logger, analytics);
  }

  @Override
  public MyTrackerMemoryCache get() {
    return createMyTrackerMemoryCache((Logger) loggerProvider.get(), (MyTrackerAnalytics) analyticsProvider.get());
  }
}
