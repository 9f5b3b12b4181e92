/*
 * Builds the RegDeviceInfo-qualified DeviceInfoFactory through
 * AuthDeviceInfoModule.provideRegDeviceInfoFactory. On each get(), the app version, Google Play
 * info, device ID, locale, time zone, SIM operator and device type providers are resolved and
 * passed in that order. Unlike the AuthDeviceInfo factory beside it, no Context is taken. The
 * static proxy method accepts the seven objects directly, and both paths refuse a null result.
 */
package ru.pelraro.di;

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
 * Only RegDeviceInfo appears in the metadata. None of the seven inputs is requested under a
 * qualifier, so each comes from the unqualified binding of its type.
 */
@DaggerGenerated
@QualifierMetadata("ru.pelraro.di.RegDeviceInfo")
@ScopeMetadata
public final class AuthDeviceInfoModule_ProvideRegDeviceInfoFactoryFactory
    implements Factory<DeviceInfoFactory> {
  /**
   * Both DeviceInfoFactory variants come from this same AuthDeviceInfoModule instance, through
   * different provides methods.
   */
  private final AuthDeviceInfoModule module;

  private final Provider<AppVersionProvider> appVersionProvider;

  private final Provider<GooglePlayInfoProvider> googlePlayInfoProvider;

  private final Provider<DeviceIdProvider> deviceIdProvider;

  private final Provider<LocaleInfoProvider> localeInfoProvider;

  private final Provider<TimeZoneProvider> timeZoneProvider;

  private final Provider<SimOperatorProvider> simOperatorProvider;

  private final Provider<DeviceTypeProvider> deviceTypeProvider;

  /**
   * The constructor stores the providers without calling any of them. Dependency creation is
   * deferred to get().
   */
  public AuthDeviceInfoModule_ProvideRegDeviceInfoFactoryFactory(
      AuthDeviceInfoModule module,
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
    // All seven Provider.get() calls run each time a DeviceInfoFactory is requested. Sharing of
    // the resulting objects depends on their own bindings.
    return proxyProvideRegDeviceInfoFactory(
        module,
        appVersionProvider.get(),
        googlePlayInfoProvider.get(),
        deviceIdProvider.get(),
        localeInfoProvider.get(),
        timeZoneProvider.get(),
        simOperatorProvider.get(),
        deviceTypeProvider.get());
  }

  public static DeviceInfoFactory proxyProvideRegDeviceInfoFactory(
      AuthDeviceInfoModule instance,
      AppVersionProvider appVersionProvider,
      GooglePlayInfoProvider googlePlayInfoProvider,
      DeviceIdProvider deviceIdProvider,
      LocaleInfoProvider localeInfoProvider,
      TimeZoneProvider timeZoneProvider,
      SimOperatorProvider simOperatorProvider,
      DeviceTypeProvider deviceTypeProvider) {
    // checkNotNullFromProvides throws a NullPointerException when provideRegDeviceInfoFactory
    // returns null, keeping null out of every class that injects this qualified factory.
    return Preconditions
        .checkNotNullFromProvides(
            instance
                .provideRegDeviceInfoFactory(
                    appVersionProvider,
                    googlePlayInfoProvider,
                    deviceIdProvider,
                    localeInfoProvider,
                    timeZoneProvider,
                    simOperatorProvider,
                    deviceTypeProvider));
  }
}
