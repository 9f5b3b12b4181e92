/*
 * Registers DeleteFolderProgressViewModel with Hilt's view-model lookup in two halves that share
 * one key string, the view model's fully qualified class name. BindsModule, installed in the
 * ViewModelComponent, puts the view model into the HiltViewModelMap under that key. KeyModule,
 * installed in the ActivityRetainedComponent, adds the same string to the HiltViewModelMap key
 * set. Changing one string without the other leaves the key set and the map disagreeing about this
 * view model.
 */
package ru.pelraro.ui.dialogs.deletefolderprogress.presentation;

import dagger.hilt.android.components.ViewModelComponent;
import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

/**
 * Hilt modules for {@link ru.pelraro.ui.dialogs.deletefolderprogress.presentation.DeleteFolderProgressViewModel}.
 */
@OriginatingElement(
    topLevelClass = DeleteFolderProgressViewModel.class
)
public final class DeleteFolderProgressViewModel_HiltModules {
  /**
   * The private constructor keeps the outer class a holder for the two nested modules only.
   */
  private DeleteFolderProgressViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * A binding rather than a provider method: Dagger builds the concrete view model itself and
     * exposes it as a plain ViewModel map entry.
     */
    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.dialogs.deletefolderprogress.presentation.DeleteFolderProgressViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(DeleteFolderProgressViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned string must match the StringKey on binds character for character.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ru.pelraro.ui.dialogs.deletefolderprogress.presentation.DeleteFolderProgressViewModel";
    }
  }
}
