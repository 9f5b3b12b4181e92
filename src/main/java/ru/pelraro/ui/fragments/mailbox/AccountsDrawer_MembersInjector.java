/*
 * Dagger members injector that sets the lifecycle tracker and the accessibility view manager on an
 * AccountsDrawer. Each injection gets new values from the providers and assigns the fields
 * directly.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.portal.kit.PortalAppLifecycleTracker;
import ru.pelraro.ui.accessibility.AccessibilityViewManager;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountsDrawer_MembersInjector implements MembersInjector<AccountsDrawer> {
  // The tracker is assigned first, then the accessibility manager.
  @Override
  public void injectMembers(AccountsDrawer instance) {
    injectPortalAppLifecycleTracker(instance, portalAppLifecycleTrackerProvider.get());
    injectAccessibilityViewManager(instance, accessibilityViewManagerProvider.get());
  }

  // Stores the providers without calling them; values are fetched only in injectMembers.
  public static MembersInjector<AccountsDrawer> create(
      Provider<PortalAppLifecycleTracker> portalAppLifecycleTrackerProvider,
      Provider<AccessibilityViewManager> accessibilityViewManagerProvider) {
    return new AccountsDrawer_MembersInjector(portalAppLifecycleTrackerProvider, accessibilityViewManagerProvider);
  }

  // Static setter that also lets a caller inject this one field alone.
  public static void injectPortalAppLifecycleTracker(AccountsDrawer instance,
      PortalAppLifecycleTracker portalAppLifecycleTracker) {
    instance.portalAppLifecycleTracker = portalAppLifecycleTracker;
  }

  public static void injectAccessibilityViewManager(AccountsDrawer instance,
      AccessibilityViewManager accessibilityViewManager) {
    instance.accessibilityViewManager = accessibilityViewManager;
  }

  private final Provider<PortalAppLifecycleTracker> portalAppLifecycleTrackerProvider;

  private final Provider<AccessibilityViewManager> accessibilityViewManagerProvider;

  private AccountsDrawer_MembersInjector(
      Provider<PortalAppLifecycleTracker> portalAppLifecycleTrackerProvider,
      Provider<AccessibilityViewManager> accessibilityViewManagerProvider) {
    this.portalAppLifecycleTrackerProvider = portalAppLifecycleTrackerProvider;
    this.accessibilityViewManagerProvider = accessibilityViewManagerProvider;
  }
}
