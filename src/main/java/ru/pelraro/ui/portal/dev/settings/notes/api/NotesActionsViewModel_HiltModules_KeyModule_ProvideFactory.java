/*
 * Supplies the view model key string as a Dagger Factory. get() delegates to provideViewModelKey,
 * which reads KeyModule.getViewModelKey and passes it through checkNotNullFromProvides, so a null
 * key fails at once.
 */
package ru.pelraro.ui.portal.dev.settings.notes.api;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class NotesActionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provideViewModelKey();
  }

  public static String provideViewModelKey() {
    return (String) Preconditions.checkNotNullFromProvides(NotesActionsViewModel_HiltModules.KeyModule.getViewModelKey());
  }

  /**
   * The factory has no fields, so one instance can be shared. It is created when this holder class
   * is first loaded.
   */
  private static final class InstanceHolder {
    private static final NotesActionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NotesActionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
