/*
 * Registers ForceVKIDAuthViewModel for Hilt's view model lookup in two parts that must agree on
 * one string key. BindsModule, installed in the view model component, puts the view model into a
 * ViewModel map under its fully qualified class name. KeyModule, installed in the
 * activity-retained component, adds that same name to the key set. If one string changes without
 * the other, the map entry and the key set stop matching.
 */
package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.Module;
import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = ForceVKIDAuthViewModel.class
)
public final class ForceVKIDAuthViewModel_HiltModules {
  /**
   * The private constructor keeps this holder from being created; only its nested modules are
   * used.
   */
  private ForceVKIDAuthViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ForceVKIDAuthViewModel vm);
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
      return "ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel";
    }
  }
}
