/*
 * Dagger members injector for WriteActivity. It holds one provider per @Inject field, and
 * injectMembers takes a value from each provider and assigns it directly to the activity's
 * package-private field. The static inject methods each perform a single-field assignment, and
 * create wraps the two providers in a new injector.
 */
package ru.pelraro.ui.writemail;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.navigation.WebViewWorkaroundManager;
import ru.pelraro.portal.kit.PortalAppLifecycleTracker;

@QualifierMetadata
@DaggerGenerated
public final class WriteActivity_MembersInjector implements MembersInjector<WriteActivity> {
  private final Provider<PortalAppLifecycleTracker> lifecycleTrackerProvider;

  private final Provider<WebViewWorkaroundManager> webViewWorkaroundManagerProvider;

  public WriteActivity_MembersInjector(Provider<PortalAppLifecycleTracker> lifecycleTrackerProvider,
      Provider<WebViewWorkaroundManager> webViewWorkaroundManagerProvider) {
    this.lifecycleTrackerProvider = lifecycleTrackerProvider;
    this.webViewWorkaroundManagerProvider = webViewWorkaroundManagerProvider;
  }

  /**
   * The tracker is assigned before the workaround manager; both fields need values before
   * WriteActivity.onCreate reads the manager.
   */
  @Override
  public void injectMembers(WriteActivity instance) {
    injectLifecycleTracker(instance, lifecycleTrackerProvider.get());
    injectWebViewWorkaroundManager(instance, webViewWorkaroundManagerProvider.get());
  }

  public static MembersInjector<WriteActivity> create(
      Provider<PortalAppLifecycleTracker> lifecycleTrackerProvider,
      Provider<WebViewWorkaroundManager> webViewWorkaroundManagerProvider) {
    return new WriteActivity_MembersInjector(lifecycleTrackerProvider, webViewWorkaroundManagerProvider);
  }

  public static void injectLifecycleTracker(WriteActivity instance,
      PortalAppLifecycleTracker lifecycleTracker) {
    // Direct field write, possible because the field in WriteActivity is package-private and in
    // the same package.
    instance.lifecycleTracker = lifecycleTracker;
  }

  public static void injectWebViewWorkaroundManager(WriteActivity instance,
      WebViewWorkaroundManager webViewWorkaroundManager) {
    instance.webViewWorkaroundManager = webViewWorkaroundManager;
  }
}
