/*
 * Builds a DeviceInfoFactory from seven provider objects: app version, Google Play info, device
 * ID, locale, time zone, SIM operator and device type. Each get() resolves all seven and hands
 * them, in that order, to DeviceInfoModule.provideDeviceInfoFactory. The static proxy method takes
 * already-resolved objects, so callers holding them can skip the Provider lookups. Both routes
 * reject a null result.
 */
package ru.pelraro.deviceinfo.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.deviceinfo.AppVersionProvider;
import ru.pelraro.deviceinfo.DeviceIdProvider;
import ru.pelraro.deviceinfo.DeviceInfoFactory;
import ru.pelraro.deviceinfo.DeviceTypeProvider;
import ru.pelraro.deviceinfo.GooglePlayInfoProvider;
import ru.pelraro.deviceinfo.LocaleInfoProvider;
import ru.pelraro.deviceinfo.SimOperatorProvider;
import ru.pelraro.deviceinfo.TimeZoneProvider;

/**
 * The empty qualifier metadata means none of the seven dependencies is requested under a
 * qualifier, unlike the Context-taking factories in this package.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class DeviceInfoModule_ProvideDeviceInfoFactoryFactory
    implements Factory<DeviceInfoFactory> {
  private final DeviceInfoModule module;

  private final Provider<AppVersionProvider> appVersionProvider;

  private final Provider<GooglePlayInfoProvider> googlePlayInfoProvider;

  private final Provider<DeviceIdProvider> deviceIdProvider;

  private final Provider<LocaleInfoProvider> localeInfoProvider;

  private final Provider<TimeZoneProvider> timeZoneProvider;

  private final Provider<SimOperatorProvider> simOperatorProvider;

  private final Provider<DeviceTypeProvider> deviceTypeProvider;

  /**
   * The constructor only stores the providers. Nothing is resolved until get(), so creating this
   * factory builds none of the dependencies.
   */
  public DeviceInfoModule_ProvideDeviceInfoFactoryFactory(
      DeviceInfoModule module,
      Provider<AppVersionProvider> appVersionProvider,
      Provider<GooglePlayInfoProvider> googlePlayInfoProvider,
      Provider<DeviceIdProvider> deviceIdProvider,
      Provider<LocaleInfoProvider> localeInfoProvider,
      Provider<TimeZoneProvider> timeZoneProvider,
      Provider<SimOperatorProvider> simOperatorProvider,
      Provider<DeviceTypeProvider> deviceTypeProvider) {
    this.module = module;
    this.appVersionProvider = appVersionProvider;
    this.googlePlayInfoProvider = googlePlayInfoProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.localeInfoProvider = localeInfoProvider;
    this.timeZoneProvider = timeZoneProvider;
    this.simOperatorProvider = simOperatorProvider;
    this.deviceTypeProvider = deviceTypeProvider;
  }

  @Override
  public DeviceInfoFactory get() {
    // Every call performs seven Provider.get() lookups. Whether each returns a new or a shared
    // object is decided by the matching binding, not here.
    return proxyProvideDeviceInfoFactory(
        module,
        appVersionProvider.get(),
        googlePlayInfoProvider.get(),
        deviceIdProvider.get(),
        localeInfoProvider.get(),
        timeZoneProvider.get(),
        simOperatorProvider.get(),
        deviceTypeProvider.get());
  }

  public static DeviceInfoFactory proxyProvideDeviceInfoFactory(
      DeviceInfoModule instance,
      AppVersionProvider appVersionProvider,
      GooglePlayInfoProvider googlePlayInfoProvider,
      DeviceIdProvider deviceIdProvider,
      LocaleInfoProvider localeInfoProvider,
      TimeZoneProvider timeZoneProvider,
      SimOperatorProvider simOperatorProvider,
      DeviceTypeProvider deviceTypeProvider) {
    // A null returned by provideDeviceInfoFactory becomes a NullPointerException here instead of
    // being passed on to whatever injects the DeviceInfoFactory.
    return Preconditions
        .checkNotNullFromProvides(
            instance
                .provideDeviceInfoFactory(
                    appVersionProvider,
                    googlePlayInfoProvider,
                    deviceIdProvider,
                    localeInfoProvider,
                    timeZoneProvider,
                    simOperatorProvider,
                    deviceTypeProvider));
  }
}
