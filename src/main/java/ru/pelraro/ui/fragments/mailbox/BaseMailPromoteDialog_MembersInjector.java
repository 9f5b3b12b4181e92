/*
 * Fills BaseMailPromoteDialog's injected field: injectMembers takes an AccessibilityViewManager
 * from the provider and hands it to the static helper, which assigns the field directly.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.ui.accessibility.AccessibilityViewManager;

@QualifierMetadata
@DaggerGenerated
public final class BaseMailPromoteDialog_MembersInjector implements MembersInjector<BaseMailPromoteDialog> {
  private final Provider<AccessibilityViewManager> accessibilityViewManagerProvider;

  public BaseMailPromoteDialog_MembersInjector(Provider<AccessibilityViewManager> accessibilityViewManagerProvider) {
    this.accessibilityViewManagerProvider = accessibilityViewManagerProvider;
  }

  @Override
  public void injectMembers(BaseMailPromoteDialog instance) {
    // get is called once per injection; whether instances are shared depends on the binding's
    // scope.
    injectAccessibilityViewManager(instance, accessibilityViewManagerProvider.get());
  }

  public static void injectAccessibilityViewManager(BaseMailPromoteDialog instance,
      AccessibilityViewManager accessibilityViewManager) {
    instance.accessibilityViewManager = accessibilityViewManager;
  }
}
