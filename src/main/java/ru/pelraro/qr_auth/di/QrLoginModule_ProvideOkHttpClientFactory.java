/*
 * Supplies the OkHttpClient for QR login by pulling a base client, network listener, config,
 * asserter and VPN checker from their providers and passing them to
 * QrLoginModule.provideQrLoginOkHttpClient. The qualifier metadata names QrLoginAsserter and
 * QrLoginOkHttpClient.
 */
package ru.pelraro.qr_auth.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.pelraro.asserter.asserters.Asserter;
import ru.pelraro.qr_auth.data.network.NetworkConfig;
import ru.pelraro.qr_auth.data.network.NetworkListener;
import ru.pelraro.utils.network.VpnConnectivityChecker;

@ScopeMetadata
@QualifierMetadata({"ru.pelraro.qr_auth.di.QrLoginAsserter", "ru.pelraro.qr_auth.di.QrLoginOkHttpClient"})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class QrLoginModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private Provider<OkHttpClient> clientProvider;

  private Provider<NetworkListener> listenerProvider;

  private Provider<NetworkConfig> configProvider;

  private Provider<Asserter> asserterProvider;

  private Provider<VpnConnectivityChecker> checkerProvider;

  @Override
  public OkHttpClient get() {
    // Every call reads each provider again and invokes the module method anew, so nothing is
    // cached in this class.
    return provideOkHttpClient(clientProvider.get(), listenerProvider.get(), configProvider.get(), asserterProvider.get(), checkerProvider.get());
  }

  public static OkHttpClient provideOkHttpClient(OkHttpClient client, NetworkListener listener,
      NetworkConfig config, Asserter asserter, VpnConnectivityChecker checker) {
    // A null result from the module fails here with a NullPointerException instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(QrLoginModule.INSTANCE.provideQrLoginOkHttpClient(client, listener, config, asserter, checker));
  }
}
