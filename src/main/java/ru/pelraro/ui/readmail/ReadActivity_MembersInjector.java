/*
 * Fills ReadActivity's lifecycle tracker and web-view workaround manager fields from two
 * providers; injectMembers reads each provider once per call, and static setters allow assigning
 * either field with a value already in hand.
 */
package ru.pelraro.ui.readmail;

import javax.inject.Provider;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import ru.pelraro.logic.navigation.WebViewWorkaroundManager;
import ru.pelraro.portal.kit.PortalAppLifecycleTracker;

@DaggerGenerated
@QualifierMetadata
public final class ReadActivity_MembersInjector implements MembersInjector<ReadActivity> {
  private final Provider<PortalAppLifecycleTracker> portalAppLifecycleTrackerProvider;
  private final Provider<WebViewWorkaroundManager> webViewWorkaroundManagerProvider;

  public ReadActivity_MembersInjector(Provider<PortalAppLifecycleTracker> portalAppLifecycleTrackerProvider, Provider<WebViewWorkaroundManager> webViewWorkaroundManagerProvider) {
    this.portalAppLifecycleTrackerProvider = portalAppLifecycleTrackerProvider;
    this.webViewWorkaroundManagerProvider = webViewWorkaroundManagerProvider;
  }

  @Override
  public void injectMembers(ReadActivity instance) {
    // Tracker first, then workaround manager; each provider is asked again on every injectMembers
    // call.
    injectPortalLifecycleTracker(instance, portalAppLifecycleTrackerProvider.get());
    injectWebViewWorkaroundManager(instance, webViewWorkaroundManagerProvider.get());
  }

    /**
     * Assigns the field directly, so it must be reachable from this package and is overwritten by
     * each injection.
     */
    public static void injectPortalLifecycleTracker(ReadActivity instance, PortalAppLifecycleTracker portalAppLifecycleTracker) {
        instance.portalLifecycleTracker = portalAppLifecycleTracker;
    }

    public static void injectWebViewWorkaroundManager(ReadActivity instance, WebViewWorkaroundManager webViewWorkaroundManager) {
        instance.webViewWorkaroundManager = webViewWorkaroundManager;
    }
}
