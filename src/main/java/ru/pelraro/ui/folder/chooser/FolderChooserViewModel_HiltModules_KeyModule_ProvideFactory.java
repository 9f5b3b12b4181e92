/*
 * Exposes KeyModule.provide() as a Dagger Factory<String> with the HiltViewModelMap.KeySet
 * qualifier, yielding the FolderChooserViewModel key. get() and the static provide() both return
 * the module's string once checkNotNullFromProvides confirms it is not null.
 */
package ru.pelraro.ui.folder.chooser;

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
public final class FolderChooserViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FolderChooserViewModel_HiltModules.KeyModule.provide());
  }

  // A lazily created single instance of this stateless factory, built on first access to the
  // holder.
  private static final class InstanceHolder {
    private static final FolderChooserViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FolderChooserViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
