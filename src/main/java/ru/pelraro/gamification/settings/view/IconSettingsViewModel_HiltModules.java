/*
 * Registers IconSettingsViewModel with Hilt's view model lookup through two modules that share one
 * string key. BindsModule puts the view model into the ViewModelComponent's map of ViewModel
 * bindings. KeyModule adds the same key to the ActivityRetainedComponent's key set.
 */
package ru.pelraro.gamification.settings.view;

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
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = IconSettingsViewModel.class
)
public final class IconSettingsViewModel_HiltModules {
  /**
   * Private so the holder is never instantiated; it only groups the two nested modules.
   */
  private IconSettingsViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.gamification.settings.view.IconSettingsViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(IconSettingsViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must stay identical to the StringKey on BindsModule.binds above, because the two entries
      // are matched by this string.
      return "ru.pelraro.gamification.settings.view.IconSettingsViewModel";
    }
  }
}
