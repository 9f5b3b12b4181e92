/*
 * Adapts KeyModule.provide() into a Dagger Factory<String> under the HiltViewModelMap.KeySet
 * qualifier, supplying the RenameFolderViewModel key string. get() delegates to the static
 * provide(), which runs checkNotNullFromProvides on the module's result.
 */
package ru.pelraro.ui.dialogs.renamefolder.presentation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RenameFolderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(RenameFolderViewModel_HiltModules.KeyModule.provide());
  }

  // Initialization-on-demand holder: the single factory instance is created only when this nested
  // class is first loaded.
  private static final class InstanceHolder {
    private static final RenameFolderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RenameFolderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
