/*
 * Supplies the SummarizeViewModel key string to Dagger by delegating to KeyModule.provide().
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class SummarizeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null, so the key set never
    // receives a null entry. Here the value is a constant string.
    return Preconditions.checkNotNullFromProvides(SummarizeViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SummarizeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SummarizeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
