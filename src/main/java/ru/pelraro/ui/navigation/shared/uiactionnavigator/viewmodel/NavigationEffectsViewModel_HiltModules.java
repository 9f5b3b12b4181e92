/*
 * Registers NavigationEffectsViewModel with Hilt's view model lookup. BindsModule, in the view
 * model component, puts the view model into the map keyed by its fully qualified class name.
 * KeyModule, in the activity-retained component, adds the same name to the key set. Both strings
 * must stay identical for the view model to be found.
 */
package ru.pelraro.ui.navigation.shared.uiactionnavigator.viewmodel;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = NavigationEffectsViewModel.class
)
public final class NavigationEffectsViewModel_HiltModules {
  /**
   * Private constructors keep these holder classes from being instantiated; Dagger uses only their
   * annotations and their static or abstract members.
   */
  private NavigationEffectsViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.navigation.shared.uiactionnavigator.viewmodel.NavigationEffectsViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(NavigationEffectsViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ru.pelraro.ui.navigation.shared.uiactionnavigator.viewmodel.NavigationEffectsViewModel";
    }
  }
}
