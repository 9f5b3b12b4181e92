/*
 * Supplies the LeadFormViewModel key string for Hilt's view-model key set by delegating to
 * KeyModule.provide.
 */
package ru.pelraro.ads.leadform;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class LeadFormViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null. A null key therefore
    // fails at this call instead of entering the set.
    return Preconditions.checkNotNullFromProvides(LeadFormViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final LeadFormViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LeadFormViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
