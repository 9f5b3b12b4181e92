/*
 * Exposes the StoriesStackViewModel key string as an injectable factory. Both get and provide
 * delegate to KeyModule.provide.
 */
package ru.pelraro.stories.ui.stack;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class StoriesStackViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * checkNotNullFromProvides throws if the provides method returns null, so a null key never
   * reaches the key set.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(StoriesStackViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder idiom: the single factory instance is created only when InstanceHolder is first
   * accessed.
   */
  private static final class InstanceHolder {
    private static final StoriesStackViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StoriesStackViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
