/*
 * Supplies the DeleteFilterViewModel key string as a Dagger Factory by delegating to
 * KeyModule.provide.
 */
package ru.pelraro.filter.viewmodel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class DeleteFilterViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // checkNotNullFromProvides makes a null from the module method fail here instead of entering
    // the key set.
    return Preconditions.checkNotNullFromProvides(DeleteFilterViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holds one shared factory; the class keeps no state, so one instance can serve every request.
   */
  private static final class InstanceHolder {
    private static final DeleteFilterViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeleteFilterViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
