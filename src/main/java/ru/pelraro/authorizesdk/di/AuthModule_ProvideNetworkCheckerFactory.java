/*
 * Dagger factory that builds a NetworkChecker by calling AuthModule.createNetworkChecker with the
 * Application from its provider. The factory caches nothing: each get() fetches the Application
 * and creates a new checker. DaggerAuthSdkComponent wraps it in DoubleCheck so that one checker is
 * shared.
 */
package ru.pelraro.authorizesdk.di;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.authorizesdk.util.network.networkchecker.NetworkChecker;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class AuthModule_ProvideNetworkCheckerFactory implements Factory<NetworkChecker> {
  private final AuthModule module;

  private final Provider<Application> provider;

  public AuthModule_ProvideNetworkCheckerFactory(AuthModule module, Provider<Application> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public NetworkChecker get() {
    // Runs on every call, so calling get() twice without a caching wrapper yields two separate
    // checkers.
    return provideNetworkChecker(module, provider.get());
  }

  public static AuthModule_ProvideNetworkCheckerFactory create(AuthModule module,
      Provider<Application> provider) {
    return new AuthModule_ProvideNetworkCheckerFactory(module, provider);
  }

  public static NetworkChecker provideNetworkChecker(AuthModule instance, Application application) {
    // Fails with an exception if the module method returns null, instead of passing null on to
    // injection sites.
    return Preconditions.checkNotNullFromProvides(instance.createNetworkChecker(application));
  }
}
