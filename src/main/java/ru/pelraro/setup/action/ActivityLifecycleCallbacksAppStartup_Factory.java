/*
 * Dagger factory that builds ActivityLifecycleCallbacksAppStartup from five providers. get()
 * resolves the application, configuration repository, request arbiter, string resources replacer
 * and lifecycle tracker, in that order, and passes them to newInstance, which calls the
 * constructor. Each call to get() yields a new object.
 */
package ru.pelraro.setup.action;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cache.StringResourcesReplacer;
import ru.pelraro.portal.kit.PortalAppLifecycleTracker;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ActivityLifecycleCallbacksAppStartup_Factory implements Factory<ActivityLifecycleCallbacksAppStartup> {
  /**
   * Each provider field supplies one constructor argument and is asked once per get() call.
   */
  private Provider<Application> applicationProvider;

  private Provider<ConfigurationRepository> repositoryProvider;

  private Provider<RequestArbiter> arbiterProvider;

  private Provider<StringResourcesReplacer> replacerProvider;

  private Provider<PortalAppLifecycleTracker> trackerProvider;

  @Override
  public ActivityLifecycleCallbacksAppStartup get() {
    return newInstance(applicationProvider.get(), repositoryProvider.get(), arbiterProvider.get(), replacerProvider.get(), trackerProvider.get());
  }

  /**
   * Static entry point that takes already resolved dependencies and bypasses the providers.
   */
  public static ActivityLifecycleCallbacksAppStartup newInstance(Application application,
      ConfigurationRepository repository, RequestArbiter arbiter,
      StringResourcesReplacer replacer, PortalAppLifecycleTracker tracker) {
    return new ActivityLifecycleCallbacksAppStartup(application, repository, arbiter, replacer, tracker);
  }
}
