/*
 * Dagger members injector that fills SlideStackActivity's accessibility view manager and consent
 * manager fields. injectMembers takes one value from each provider, in that order, and hands it to
 * the static helpers. The helpers assign the fields directly, so those fields must be visible from
 * this package.
 */
package ru.pelraro.ui;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.ui.accessibility.AccessibilityViewManager;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SlideStackActivity_MembersInjector implements MembersInjector<SlideStackActivity> {
  private Provider<AccessibilityViewManager> accessibilityViewManagerProvider;

  private Provider<ConsentManager> consentManagerProvider;

  @Override
  public void injectMembers(SlideStackActivity instance) {
    injectAccessibilityViewManager(instance, accessibilityViewManagerProvider.get());
    injectConsentManager(instance, consentManagerProvider.get());
  }

  public static void injectAccessibilityViewManager(SlideStackActivity instance,
      AccessibilityViewManager accessibilityViewManager) {
    instance.accessibilityViewManager = accessibilityViewManager;
  }

  public static void injectConsentManager(SlideStackActivity instance,
      ConsentManager consentManager) {
    instance.consentManager = consentManager;
  }
}
