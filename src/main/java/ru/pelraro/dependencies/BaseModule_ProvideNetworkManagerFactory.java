/*
 * Produces a NetworkManager from the DataManager provided by dataManagerProvider, delegating
 * creation to BaseModule.INSTANCE.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.NetworkManager;

/**
 * Unqualified input, and Singleton scope recorded as metadata only; no NetworkManager is stored,
 * so each get() repeats the module call.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata("javax.inject.Singleton")
public final class BaseModule_ProvideNetworkManagerFactory implements Factory<NetworkManager> {
  private Provider<DataManager> dataManagerProvider;

  public static NetworkManager provideNetworkManager(DataManager dataManager) {
    return Preconditions.checkNotNullFromProvides(BaseModule.INSTANCE.provideNetworkManager(dataManager));
  }

  @Override
  public NetworkManager get() {
    return provideNetworkManager(dataManagerProvider.get());
  }
}
