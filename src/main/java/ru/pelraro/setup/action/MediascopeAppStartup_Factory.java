/*
 * Dagger factory for MediascopeAppStartup with eight constructor arguments. get() resolves six
 * typed providers (repo manager, configuration repository, lifecycle tracker, logger, analytics,
 * filtered callback) and passes them to newInstance. It passes the two untyped providers through
 * as Provider objects, so their values are not obtained here. Each get() call constructs a new
 * startup object.
 */
package ru.pelraro.setup.action;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.mediascope.FilteredAppLifecycleCallback;
import ru.pelraro.mediascope.PortalAppLifecycleAnalytics;
import ru.pelraro.portal.kit.PortalAppLifecycleLogger;
import ru.pelraro.portal.kit.PortalAppLifecycleTracker;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MediascopeAppStartup_Factory implements Factory<MediascopeAppStartup> {
  private Provider<InitConfigurationRepoManager> managerProvider;

  private Provider<ConfigurationRepository> repositoryProvider;

  private Provider<PortalAppLifecycleTracker> trackerProvider;

  /**
   * Raw Provider with no type argument; it is handed to the constructor as is, without a get()
   * call.
   */
  private Provider extraProvider;

  private Provider<PortalAppLifecycleLogger> loggerProvider;

  private Provider<PortalAppLifecycleAnalytics> analyticsProvider;

  private Provider<FilteredAppLifecycleCallback> callbackProvider;

  /**
   * Second raw Provider, also passed through unresolved as the last constructor argument.
   */
  private Provider extraProviderTwo;

  @Override
  public MediascopeAppStartup get() {
    // Argument order mirrors the constructor: the two untyped providers sit in the fourth and
    // eighth positions.
    return newInstance(managerProvider.get(), repositoryProvider.get(), trackerProvider.get(), extraProvider, loggerProvider.get(), analyticsProvider.get(), callbackProvider.get(), extraProviderTwo);
  }

  /**
   * The extra and extraTwo parameters take the providers themselves, not values resolved from
   * them.
   */
  public static MediascopeAppStartup newInstance(InitConfigurationRepoManager manager,
      ConfigurationRepository repository, PortalAppLifecycleTracker tracker,
      Provider extra, PortalAppLifecycleLogger logger,
      PortalAppLifecycleAnalytics analytics, FilteredAppLifecycleCallback callback,
      Provider extraTwo) {
    return new MediascopeAppStartup(manager, repository, tracker, extra, logger, analytics, callback, extraTwo);
  }
}
