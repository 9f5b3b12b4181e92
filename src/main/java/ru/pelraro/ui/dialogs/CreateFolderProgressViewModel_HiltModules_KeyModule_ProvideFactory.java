/*
 * Supplies the view model key string as a Dagger factory: get and provide both return
 * KeyModule.provide(), passed through a check that rejects a null result from the provides method.
 */
package ru.pelraro.ui.dialogs;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class CreateFolderProgressViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CreateFolderProgressViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holds one shared instance of this factory, created when the holder class is first loaded.
   */
  private static final class InstanceHolder {
    private static final CreateFolderProgressViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateFolderProgressViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
