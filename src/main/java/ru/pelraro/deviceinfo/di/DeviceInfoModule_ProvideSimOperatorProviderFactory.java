/*
 * Supplies a SimOperatorProvider from the application Context via
 * DeviceInfoModule.provideSimOperatorProvider. The same path is reachable statically through the
 * proxy method when a Context is already at hand.
 */
package ru.pelraro.deviceinfo.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.deviceinfo.SimOperatorProvider;

/**
 * The metadata records that the Context is taken from the ApplicationContext-qualified binding.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class DeviceInfoModule_ProvideSimOperatorProviderFactory
    implements Factory<SimOperatorProvider> {
  private final DeviceInfoModule module;

  private final Provider<Context> contextProvider;

  public DeviceInfoModule_ProvideSimOperatorProviderFactory(
      DeviceInfoModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SimOperatorProvider get() {
    // Each get() fetches the Context and calls the module afresh. No instance is stored here.
    return proxyProvideSimOperatorProvider(module, contextProvider.get());
  }

  public static SimOperatorProvider proxyProvideSimOperatorProvider(
      DeviceInfoModule instance, Context context) {
    // A null from the module method is turned into a NullPointerException before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.provideSimOperatorProvider(context));
  }
}
