/*
 * Static setters that the Dagger component uses to assign each injected field of MailApplication
 * directly. This works only because those fields are package-private and this class is in the same
 * package. The Provider and Lazy parameters are raw types, so each unchecked assignment depends on
 * the component passing a wrapper of the matching element type.
 */
package ru.pelraro;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.data.cache.MailResources;
import ru.pelraro.data.cache.StringResourcesReplacer;
import ru.pelraro.portal.kit.PortalAppLifecycleTracker;
import ru.pelraro.utils.SafetyDependenciesProvider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MailApplication_MembersInjector implements MembersInjector<MailApplication> {
  @Override
  public void injectMembers(MailApplication instance) {
    // No providers are held here; the component injects through the static methods below.
  }

  // Stores the provider itself, not a resolved value, so MailApplication resolves analytics at
  // each get().
  public static void injectMMailAppAnalytics(MailApplication instance,
      Provider mMailAppAnalytics) {
    instance.mMailAppAnalytics = mMailAppAnalytics;
  }

  // MailApplication later uses this object as its resources in onCreate.
  public static void injectMMailResources(MailApplication instance, MailResources mMailResources) {
    instance.mMailResources = mMailResources;
  }

  public static void injectMSafetyDependenciesProvider(MailApplication instance,
      SafetyDependenciesProvider mSafetyDependenciesProvider) {
    instance.mSafetyDependenciesProvider = mSafetyDependenciesProvider;
  }

  // The Lazy is stored unresolved, so the cleaner is created only at the first memory callback.
  public static void injectMAppCacheCleaner(MailApplication instance,
      Lazy mAppCacheCleaner) {
    instance.mAppCacheCleaner = mAppCacheCleaner;
  }

  public static void injectMStringResourcesReplacer(MailApplication instance,
      StringResourcesReplacer mStringResourcesReplacer) {
    instance.mStringResourcesReplacer = mStringResourcesReplacer;
  }

  public static void injectMPortalAppLifecycleTracker(MailApplication instance,
      PortalAppLifecycleTracker mPortalAppLifecycleTracker) {
    instance.mPortalAppLifecycleTracker = mPortalAppLifecycleTracker;
  }

  public static void injectTracerConfiguratorProvider(MailApplication instance,
      Provider tracerConfiguratorProvider) {
    instance.tracerConfiguratorProvider = tracerConfiguratorProvider;
  }

  // Despite the Provider in its name, this field receives a Lazy, which keeps its value after the
  // first get().
  public static void injectMAppMetricsTrackerProvider(MailApplication instance,
      Lazy mAppMetricsTrackerProvider) {
    instance.mAppMetricsTrackerProvider = mAppMetricsTrackerProvider;
  }

  public static void injectMyTracker(MailApplication instance,
      Lazy myTracker) {
    instance.myTracker = myTracker;
  }

  // Stores a Provider, so setUpApplication obtains the startup manager only when it calls get().
  public static void injectAppStartupManagerProvider(MailApplication instance,
      Provider appStartupManagerProvider) {
    instance.appStartupManagerProvider = appStartupManagerProvider;
  }
}
