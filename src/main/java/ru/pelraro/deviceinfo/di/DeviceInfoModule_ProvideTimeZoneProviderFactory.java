/*
 * Supplies a TimeZoneProvider from DeviceInfoModule.provideTimeZoneProvider, which needs no
 * dependencies, so only the module instance is held.
 */
package ru.pelraro.deviceinfo.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.deviceinfo.TimeZoneProvider;

/**
 * The metadata is empty because there is no Context or other qualified input.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class DeviceInfoModule_ProvideTimeZoneProviderFactory
    implements Factory<TimeZoneProvider> {
  private final DeviceInfoModule module;

  public DeviceInfoModule_ProvideTimeZoneProviderFactory(DeviceInfoModule module) {
    this.module = module;
  }

  @Override
  public TimeZoneProvider get() {
    return proxyProvideTimeZoneProvider(module);
  }

  public static TimeZoneProvider proxyProvideTimeZoneProvider(DeviceInfoModule instance) {
    // The module method runs on every call, and a null result throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTimeZoneProvider());
  }
}
