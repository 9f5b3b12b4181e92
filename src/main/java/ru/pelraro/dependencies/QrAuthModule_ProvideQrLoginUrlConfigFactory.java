/*
 * Supplies the NetworkConfig that QrAuthModule.INSTANCE.provideNetworkConfig derives from the
 * ConfigurationRepository. The static method is named provideQrLoginUrlConfig, but it returns that
 * NetworkConfig.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.qr_auth.data.network.NetworkConfig;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class QrAuthModule_ProvideQrLoginUrlConfigFactory implements Factory<NetworkConfig> {
  private Provider<ConfigurationRepository> repositoryProvider;

  public static NetworkConfig provideQrLoginUrlConfig(ConfigurationRepository repository) {
    // A null NetworkConfig from the module stops here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(QrAuthModule.INSTANCE.provideNetworkConfig(repository));
  }

  @Override
  public NetworkConfig get() {
    return provideQrLoginUrlConfig(repositoryProvider.get());
  }
}
