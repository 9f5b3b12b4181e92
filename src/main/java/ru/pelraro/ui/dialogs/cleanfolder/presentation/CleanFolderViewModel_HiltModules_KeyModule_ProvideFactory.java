/*
 * Supplies the view model key string from KeyModule.provide, checking that it is not null, each
 * time get or provideKey is called.
 */
package ru.pelraro.ui.dialogs.cleanfolder.presentation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class CleanFolderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provideKey();
  }

  public static String provideKey() {
    return Preconditions.checkNotNullFromProvides(CleanFolderViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * A single shared factory instance, created when InstanceHolder is first loaded.
     */
    private static final CleanFolderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CleanFolderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
