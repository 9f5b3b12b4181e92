/*
 * Builds the QrAuthApi from a network config, an OkHttpClient and a device info provider by
 * delegating to QrLoginModule.provideQrAuthApi$qr_auth_release.
 */
package ru.pelraro.qr_auth.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.pelraro.qr_auth.data.DeviceInfoProvider;
import ru.pelraro.qr_auth.data.QrAuthApi;
import ru.pelraro.qr_auth.data.network.NetworkConfig;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class QrLoginModule_ProvideQrAuthApi$qr_auth_releaseFactory implements Factory<QrAuthApi> {
  private Provider<NetworkConfig> configProvider;

  private Provider<OkHttpClient> clientProvider;

  private Provider<DeviceInfoProvider> deviceInfoProviderProvider;

  @Override
  public QrAuthApi get() {
    // Providers are read in the order the module method takes them: config, client, then device
    // info. Each get repeats both the lookup and the construction.
    return provideQrAuthApi$qr_auth_release(configProvider.get(), clientProvider.get(), deviceInfoProviderProvider.get());
  }

  public static QrAuthApi provideQrAuthApi$qr_auth_release(NetworkConfig config,
      OkHttpClient client, DeviceInfoProvider deviceInfoProvider) {
    // Rejects a null QrAuthApi from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(QrLoginModule.INSTANCE.provideQrAuthApi$qr_auth_release(config, client, deviceInfoProvider));
  }
}
