/*
 * Supplies the UIEventsListener that QrAuthModule.INSTANCE builds from QrLoginAnalytics, using the
 * same resolve-then-delegate path as the network-listener factory.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.QrLoginAnalytics;
import ru.pelraro.qr_auth.UIEventsListener;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class QrAuthModule_ProvideUIEventsListenerFactory implements Factory<UIEventsListener> {
  private Provider<QrLoginAnalytics> analyticsProvider;

  public static UIEventsListener provideUIEventsListener(QrLoginAnalytics analytics) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // injection sites never receive a null listener.
    return Preconditions.checkNotNullFromProvides(QrAuthModule.INSTANCE.provideUIEventsListener(analytics));
  }

  @Override
  public UIEventsListener get() {
    return provideUIEventsListener(analyticsProvider.get());
  }
}
