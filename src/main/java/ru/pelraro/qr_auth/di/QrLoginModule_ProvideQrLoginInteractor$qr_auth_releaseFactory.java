/*
 * Produces the QrLoginInteractor from a repository, a UI events listener, a network config and a
 * logger. create stores the four providers, and each get resolves them and hands the values to
 * QrLoginModule, whose result must be non-null.
 */
package ru.pelraro.qr_auth.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.qr_auth.QrLoginInteractor;
import ru.pelraro.qr_auth.QrLoginRepository;
import ru.pelraro.qr_auth.UIEventsListener;
import ru.pelraro.qr_auth.data.network.NetworkConfig;
import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class QrLoginModule_ProvideQrLoginInteractor$qr_auth_releaseFactory implements Factory<QrLoginInteractor> {
  private Provider<QrLoginRepository> repositoryProvider;

  private Provider<UIEventsListener> listenerProvider;

  private Provider<NetworkConfig> configProvider;

  private Provider<Logger> loggerProvider;

  // Private, so instances come only through create. The providers stay unresolved until get, so
  // building the factory touches none of the dependencies.
  private QrLoginModule_ProvideQrLoginInteractor$qr_auth_releaseFactory(
      Provider<QrLoginRepository> repositoryProvider, Provider<UIEventsListener> listenerProvider,
      Provider<NetworkConfig> configProvider, Provider<Logger> loggerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.listenerProvider = listenerProvider;
    this.configProvider = configProvider;
    this.loggerProvider = loggerProvider;
  }

  // Wraps the given providers as they are, without checking them; a null provider surfaces only
  // later, when get dereferences it.
  public static QrLoginModule_ProvideQrLoginInteractor$qr_auth_releaseFactory create(
      Provider<QrLoginRepository> repositoryProvider, Provider<UIEventsListener> listenerProvider,
      Provider<NetworkConfig> configProvider, Provider<Logger> loggerProvider) {
    return new QrLoginModule_ProvideQrLoginInteractor$qr_auth_releaseFactory(repositoryProvider, listenerProvider, configProvider, loggerProvider);
  }

  @Override
  public QrLoginInteractor get() {
    // No caching: two calls mean two module invocations, with each provider queried again in
    // repository, listener, config, logger order.
    return provideQrLoginInteractor$qr_auth_release(repositoryProvider.get(), listenerProvider.get(), configProvider.get(), loggerProvider.get());
  }

  public static QrLoginInteractor provideQrLoginInteractor$qr_auth_release(
      QrLoginRepository repository, UIEventsListener listener, NetworkConfig config, Logger logger) {
    // Callable without a factory instance when the dependencies are already at hand; a null from
    // the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(QrLoginModule.INSTANCE.provideQrLoginInteractor$qr_auth_release(repository, listener, config, logger));
  }
}
