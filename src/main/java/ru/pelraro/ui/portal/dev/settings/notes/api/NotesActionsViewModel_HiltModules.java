/*
 * Registers NotesActionsViewModel with Hilt's ViewModel lookup in two halves. KeyModule adds the
 * class's fully qualified name to a key set in the activity-retained component. BindsModule maps
 * the same name to the view model in the ViewModel component. The two strings must match exactly,
 * or the view model cannot be found by its key.
 */
package ru.pelraro.ui.portal.dev.settings.notes.api;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

/**
 * A collection of Hilt modules for the NotesActionsViewModel type.
 */
@OriginatingElement(
    topLevelClass = NotesActionsViewModel.class
)
public final class NotesActionsViewModel_HiltModules {
  /**
   * Private so the outer class is never instantiated; it only groups the two nested modules.
   */
  private NotesActionsViewModel_HiltModules() {
  }

  /**
   * ViewModel key Module.
   */
  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String getViewModelKey() {
      // Must stay identical to the StringKey on binds below; changing one without the other breaks
      // the lookup.
      return "ru.pelraro.ui.portal.dev.settings.notes.api.NotesActionsViewModel";
    }
  }

  /**
   * ViewModel binding Module.
   */
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete type into the ViewModel map under the class name, without writing any
     * construction code here.
     */
    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.portal.dev.settings.notes.api.NotesActionsViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(NotesActionsViewModel vm);
  }
}
