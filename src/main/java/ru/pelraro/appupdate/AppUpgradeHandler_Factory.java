/*
 * Builds AppUpgradeHandler from AppUpdateStorage and AppUpdateAnalytics taken from their
 * providers. The Singleton scope metadata describes the binding, while this factory constructs a
 * new handler on every get() call.
 */
package ru.pelraro.appupdate;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AppUpgradeHandler_Factory implements Factory<AppUpgradeHandler> {
  private Provider<AppUpdateStorage> storageProvider;

  private Provider<AppUpdateAnalytics> analyticsProvider;

  @Override
  public AppUpgradeHandler get() {
    return newInstance(storageProvider.get(), analyticsProvider.get());
  }

  public static AppUpgradeHandler newInstance(AppUpdateStorage storage,
      AppUpdateAnalytics analytics) {
    return new AppUpgradeHandler(storage, analytics);
  }
}
