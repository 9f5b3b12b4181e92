/*
 * Dagger factory that builds a VpnConnectivityChecker from the application-qualified Context;
 * get() asks the stored provider for a Context and hands it to newInstance, so every call
 * constructs a new checker.
 */
package ru.pelraro.utils.network;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class VpnConnectivityChecker_Factory implements Factory<VpnConnectivityChecker> {
  private Provider<Context> contextProvider;

  public VpnConnectivityChecker_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static VpnConnectivityChecker_Factory create(Provider<Context> contextProvider) {
    return new VpnConnectivityChecker_Factory(contextProvider);
  }

  public static VpnConnectivityChecker newInstance(Context context) {
    return new VpnConnectivityChecker(context);
  }

  @Override
  public VpnConnectivityChecker get() {
    // The Context is resolved at each get(), not when the factory is created, so the provider is
    // queried once for every checker built.
    return newInstance(contextProvider.get());
  }
}
