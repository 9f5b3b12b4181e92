/*
 * Supplies the DeviceInfoProvider that QrAuthModule.INSTANCE builds from a DeviceInfoFactory.
 * get() resolves the DeviceInfoFactory from its provider and forwards it to the static method, so
 * both entry points apply the same null check.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.deviceinfo.DeviceInfoFactory;
import ru.pelraro.qr_auth.data.DeviceInfoProvider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class QrAuthModule_ProvideDeviceInfoProviderFactory implements Factory<DeviceInfoProvider> {
  /**
   * This provider yields the DeviceInfoFactory dependency, not a Dagger Factory like this class.
   */
  private Provider<DeviceInfoFactory> deviceInfoFactoryProvider;

  public static DeviceInfoProvider provideDeviceInfoProvider(DeviceInfoFactory deviceInfoFactory) {
    return Preconditions.checkNotNullFromProvides(QrAuthModule.INSTANCE.provideDeviceInfoProvider(deviceInfoFactory));
  }

  @Override
  public DeviceInfoProvider get() {
    return provideDeviceInfoProvider(deviceInfoFactoryProvider.get());
  }
}
