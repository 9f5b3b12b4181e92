/*
 * Supplies a DeviceTypeProvider by passing the application Context to
 * DeviceInfoModule.provideDeviceTypeProvider on each get(). A null result is refused.
 */
package ru.pelraro.deviceinfo.di;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.deviceinfo.DeviceTypeProvider;

/**
 * The ApplicationContext qualifier in the metadata marks which Context binding the contextProvider
 * field is wired to.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class DeviceInfoModule_ProvideDeviceTypeProvderFactory
    implements Factory<DeviceTypeProvider> {
  private final DeviceInfoModule module;

  private final Provider<Context> contextProvider;

  public DeviceInfoModule_ProvideDeviceTypeProvderFactory(
      DeviceInfoModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceTypeProvider get() {
    // The Context is fetched and the module method invoked anew on every call. No instance is kept
    // in this class.
    return proxyProvideDeviceTypeProvider(module, contextProvider.get());
  }

  public static DeviceTypeProvider proxyProvideDeviceTypeProvider(
      DeviceInfoModule instance, Context context) {
    // A null from the module method throws a NullPointerException through
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceTypeProvider(context));
  }
}
