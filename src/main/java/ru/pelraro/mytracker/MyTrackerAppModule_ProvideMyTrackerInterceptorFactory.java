/*
 * Supplies the MyTrackerEventsInterceptor. Each get() resolves a MyTrackerAnalytics from its
 * provider, and the held MyTrackerAppModule builds the interceptor from it through the static
 * method.
 */
package ru.pelraro.mytracker;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.mytracker.analytics.MyTrackerAnalytics;
import ru.pelraro.mytracker.interceptor.MyTrackerEventsInterceptor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MyTrackerAppModule_ProvideMyTrackerInterceptorFactory implements Factory<MyTrackerEventsInterceptor> {
  private MyTrackerAppModule module;

  private Provider analyticsProvider;

  public static MyTrackerEventsInterceptor provideMyTrackerInterceptor(MyTrackerAppModule instance,
      MyTrackerAnalytics analytics) {
    // checkNotNullFromProvides fails fast when the module returns null, so injection sites never
    // receive a null interceptor.
    return Preconditions.checkNotNullFromProvides(instance.provideMyTrackerInterceptor(analytics));
  }

  @Override
  public MyTrackerEventsInterceptor get() {
    return provideMyTrackerInterceptor(module, (MyTrackerAnalytics) analyticsProvider.get());
  }
}
