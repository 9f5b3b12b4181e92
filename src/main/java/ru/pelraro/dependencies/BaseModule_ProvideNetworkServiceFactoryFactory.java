/*
 * Supplies a NetworkServiceFactory made by BaseModule.INSTANCE from the application Context held
 * in contextProvider.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.network.NetworkServiceFactory;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideNetworkServiceFactoryFactory implements Factory<NetworkServiceFactory> {
  private Provider<Context> contextProvider;

  /**
   * The factory object returned here is itself the supplied value; a null result throws
   * NullPointerException via checkNotNullFromProvides.
   */
  public static NetworkServiceFactory provideNetworkServiceFactory(Context context) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideNetworkServiceFactory(context));
  }

  @Override
  public NetworkServiceFactory get() {
    return provideNetworkServiceFactory(contextProvider.get());
  }
}
