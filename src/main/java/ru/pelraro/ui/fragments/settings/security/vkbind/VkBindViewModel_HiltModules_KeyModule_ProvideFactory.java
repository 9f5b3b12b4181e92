/*
 * Supplies the VkBindViewModel key string to the key set. It delegates to KeyModule.provide and
 * passes the result through checkNotNullFromProvides, which throws if that method returned null.
 * Both get and the static provide return the same value.
 */
package ru.pelraro.ui.fragments.settings.security.vkbind;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
@DaggerGenerated
public final class VkBindViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(VkBindViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * A shared instance, created when InstanceHolder is first loaded.
     */
    private static final VkBindViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VkBindViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
