/*
 * Exposes the StoriesViewModel key string as an injectable factory. Both get and provide delegate
 * to KeyModule.provide.
 */
package ru.pelraro.stories.ui.pager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class StoriesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * checkNotNullFromProvides throws if the provides method returns null, so a null key never
   * enters the key set.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(StoriesViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: the single factory instance is created only when InstanceHolder is first
   * touched.
   */
  private static final class InstanceHolder {
    private static final StoriesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StoriesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
