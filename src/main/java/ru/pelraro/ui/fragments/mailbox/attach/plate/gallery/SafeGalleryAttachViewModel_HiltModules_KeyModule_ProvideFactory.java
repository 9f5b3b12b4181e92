/*
 * Dagger factory for the view model key string from
 * SafeGalleryAttachViewModel_HiltModules.KeyModule. Both get() and the static provide() return
 * KeyModule.provide(), passed through checkNotNullFromProvides, which throws if the module returns
 * null. InstanceHolder keeps one shared factory in a nested class, so it is created only when that
 * holder class is first accessed.
 */
package ru.pelraro.ui.fragments.mailbox.attach.plate.gallery;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class SafeGalleryAttachViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SafeGalleryAttachViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final SafeGalleryAttachViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SafeGalleryAttachViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
