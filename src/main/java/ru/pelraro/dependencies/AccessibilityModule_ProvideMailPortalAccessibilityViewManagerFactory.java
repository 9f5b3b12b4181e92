/*
 * Supplies an AccessibilityViewManager to Dagger by calling the held AccessibilityModule. get()
 * delegates to the static provideInstance, which can also be called directly with any module.
 */
package ru.pelraro.dependencies;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.ui.accessibility.AccessibilityViewManager;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class AccessibilityModule_ProvideMailPortalAccessibilityViewManagerFactory implements Factory<AccessibilityViewManager> {
  private AccessibilityModule module;

  @Override
  public AccessibilityViewManager get() {
    return provideInstance(this.module);
  }

  /**
   * @see Preconditions#f
   * @see AccessibilityModule#provideAccessibilityViewManager()
   */
  public static AccessibilityViewManager provideInstance(AccessibilityModule module) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a null
    // never reaches the injected class.
    return Preconditions.checkNotNullFromProvides(
        module.provideAccessibilityViewManager());
  }
}
