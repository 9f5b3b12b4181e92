/*
 * Fills BaseMailFragment's injected field: injectMembers takes an AccessibilityViewManager from
 * the provider and hands it to the static helper, which assigns the protected field directly.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.accessibility.AccessibilityViewManager;

@QualifierMetadata
@DaggerGenerated
public final class BaseMailFragment_MembersInjector implements MembersInjector<BaseMailFragment> {
  private final Provider<AccessibilityViewManager> accessibilityViewManagerProvider;

  public BaseMailFragment_MembersInjector(Provider<AccessibilityViewManager> accessibilityViewManagerProvider) {
    this.accessibilityViewManagerProvider = accessibilityViewManagerProvider;
  }

  @Override
  public void injectMembers(BaseMailFragment instance) {
    // get is called once per injection; whether instances are shared depends on the binding's
    // scope.
    injectAccessibilityViewManager(instance, accessibilityViewManagerProvider.get());
  }

  public static void injectAccessibilityViewManager(BaseMailFragment instance,
      AccessibilityViewManager accessibilityViewManager) {
    instance.accessibilityViewManager = accessibilityViewManager;
  }
}
