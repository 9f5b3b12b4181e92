/*
 * Builds MyTrackerNoCache from a Logger fetched from its provider. Unlike the memory-cache factory
 * it records no scope, only the MyTracker qualifier, and each get() constructs a new object.
 */
package ru.pelraro.mytracker;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.mytracker.di.MyTracker")
@DaggerGenerated
public final class MyTrackerNoCache_Factory implements Factory<MyTrackerNoCache> {
  private Provider loggerProvider;

  public static MyTrackerNoCache createMyTrackerNoCache(Logger logger) {
    return new MyTrackerNoCache(logger);
  }

  @Override
  public MyTrackerNoCache get() {
    return createMyTrackerNoCache((Logger) loggerProvider.get());
  }
}
