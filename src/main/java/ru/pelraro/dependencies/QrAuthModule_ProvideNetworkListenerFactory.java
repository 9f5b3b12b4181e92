/*
 * Supplies the NetworkListener that QrAuthModule.INSTANCE builds from QrLoginAnalytics. get()
 * resolves the analytics and calls the static method, which fails with a NullPointerException on a
 * null result.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.analytics.QrLoginAnalytics;
import ru.pelraro.qr_auth.data.network.NetworkListener;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class QrAuthModule_ProvideNetworkListenerFactory implements Factory<NetworkListener> {
  /**
   * This field has the same QrLoginAnalytics type that the UI-events listener factory takes, so
   * both listeners get the same kind of analytics input.
   */
  private Provider<QrLoginAnalytics> analyticsProvider;

  public static NetworkListener provideNetworkListener(QrLoginAnalytics analytics) {
    return Preconditions.checkNotNullFromProvides(QrAuthModule.INSTANCE.provideNetworkListener(analytics));
  }

  @Override
  public NetworkListener get() {
    return provideNetworkListener(analyticsProvider.get());
  }
}
