package ru.pelraro.mediascope;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.utils.network.VpnConnectivityChecker;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.mediascope.RealMediascopeApi")
@DaggerGenerated
public final class MediascopeApiVpnProxy_Factory implements Factory<MediascopeApiVpnProxy> {
  private Provider<MediascopeConfiguration> configurationProvider;

  private Provider<VpnConnectivityChecker> checkerProvider;

  private Provider<MediascopeApi> apiProvider;

  @Override
  public MediascopeApiVpnProxy get() {
    // The wrapped MediascopeApi comes from its own provider, so this proxy gets the
    // @RealMediascopeApi binding. It is fetched last, after configuration and checker.
    return newInstance(configurationProvider.get(), checkerProvider.get(), apiProvider.get());
  }

  public static MediascopeApiVpnProxy newInstance(MediascopeConfiguration configuration,
      VpnConnectivityChecker checker, MediascopeApi api) {
    return new MediascopeApiVpnProxy(configuration, checker, api);
  }
}
