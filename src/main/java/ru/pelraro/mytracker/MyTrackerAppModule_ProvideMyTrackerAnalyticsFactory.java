/*
 * Supplies MyTrackerAnalytics for injection. get() fetches a MailAnalyticsKt from its raw
 * Provider, casts it, and passes it with the held MyTrackerAppModule to the static method, which
 * builds the object through the module.
 */
package ru.pelraro.mytracker;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.mytracker.analytics.MyTrackerAnalytics;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MyTrackerAppModule_ProvideMyTrackerAnalyticsFactory implements Factory<MyTrackerAnalytics> {
  private MyTrackerAppModule module;

  private Provider mailAnalyticsProvider;

  public static MyTrackerAnalytics provideMyTrackerAnalytics(MyTrackerAppModule instance, MailAnalyticsKt mailAnalytics) {
    // Throws instead of returning null if the module method yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideMyTrackerAnalytics(mailAnalytics));
  }

  @Override
  public MyTrackerAnalytics get() {
    return provideMyTrackerAnalytics(module, (MailAnalyticsKt) mailAnalyticsProvider.get());
  }
}
