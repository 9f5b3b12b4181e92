/*
 * Exposes the key-set string from KeyModule.provide as a Dagger Factory. get() delegates to the
 * static provideKey, so callers can take either path.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort;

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
    "rawtypes"
})
public final class MailSwipeSortViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provideKey();
  }

  public static String provideKey() {
    // checkNotNullFromProvides throws NullPointerException on a null result. Because provide()
    // returns a constant string, this check always passes.
    return Preconditions.checkNotNullFromProvides(MailSwipeSortViewModel_HiltModules.KeyModule.provide());
  }

  // A single shared factory is created when the holder class is first accessed. Sharing is
  // possible because the factory holds no state.
  private static final class InstanceHolder {
    private static final MailSwipeSortViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MailSwipeSortViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
