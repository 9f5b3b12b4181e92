/*
 * Registers GamificationTooltipViewModel with Hilt's view-model lookup under its fully qualified
 * class name. One module binds the instance into a ViewModel map and the other adds the same name
 * to a key set. The two strings have to stay identical for the map entry to be found by its key.
 */
package ru.pelraro.gamification.viewmodel;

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

@OriginatingElement(
    topLevelClass = GamificationTooltipViewModel.class
)
public final class GamificationTooltipViewModel_HiltModules {
  private GamificationTooltipViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key is the class name string, and the value is the view model upcast to ViewModel.
     */
    @Binds
    @IntoMap
    @StringKey("ru.pelraro.gamification.viewmodel.GamificationTooltipViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(GamificationTooltipViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Installed in ActivityRetainedComponent, while the map binding lives in ViewModelComponent;
     * the returned name must equal the StringKey above.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ru.pelraro.gamification.viewmodel.GamificationTooltipViewModel";
    }
  }
}
