/*
 * Exposes the KeyModule name for ClipboardPlusAnimationViewModel as a Factory<String>. get
 * forwards to provide, which reads KeyModule.getKey and runs it through
 * Preconditions.checkNotNullFromProvides. A null would throw at provision time rather than reach
 * the key set.
 */
package ru.pelraro.clipboard.presentation.plate.viewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ClipboardPlusAnimationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // getKey returns a string literal, so the null check always passes. The cast only restores the
    // String type after the check.
    return (String) Preconditions.checkNotNullFromProvides(ClipboardPlusAnimationViewModel_HiltModules.KeyModule.getKey());
  }

  private static final class InstanceHolder {
    private static final ClipboardPlusAnimationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ClipboardPlusAnimationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
