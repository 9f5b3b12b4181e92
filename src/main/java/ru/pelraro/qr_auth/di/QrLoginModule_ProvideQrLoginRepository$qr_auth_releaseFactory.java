/*
 * Creates the QrLoginRepository by resolving the QrAuthApi, network config and logger providers
 * and passing them to QrLoginModule.provideQrLoginRepository$qr_auth_release.
 */
package ru.pelraro.qr_auth.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.qr_auth.QrLoginRepository;
import ru.pelraro.qr_auth.data.QrAuthApi;
import ru.pelraro.qr_auth.data.network.NetworkConfig;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class QrLoginModule_ProvideQrLoginRepository$qr_auth_releaseFactory implements Factory<QrLoginRepository> {
  private Provider<QrAuthApi> apiProvider;

  private Provider<NetworkConfig> configProvider;

  private Provider<Logger> loggerProvider;

  @Override
  public QrLoginRepository get() {
    // Each call resolves all three providers again and builds through the module anew; the
    // repository is not held here.
    return provideQrLoginRepository$qr_auth_release(apiProvider.get(), configProvider.get(), loggerProvider.get());
  }

  public static QrLoginRepository provideQrLoginRepository$qr_auth_release(QrAuthApi api,
      NetworkConfig config, Logger logger) {
    // Static path for values already in hand; a null from the module becomes a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(QrLoginModule.INSTANCE.provideQrLoginRepository$qr_auth_release(api, config, logger));
  }
}
