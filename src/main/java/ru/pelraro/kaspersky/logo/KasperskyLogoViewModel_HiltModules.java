/*
 * Makes KasperskyLogoViewModel reachable through Hilt's ViewModel factory. BindsModule binds the
 * instance into the ViewModel map under its fully qualified class name in the ViewModel component.
 * KeyModule contributes that name to the key set held by the activity-retained component.
 */
package ru.pelraro.kaspersky.logo;

import dagger.hilt.android.components.ViewModelComponent;
import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(topLevelClass = KasperskyLogoViewModel.class)
public final class KasperskyLogoViewModel_HiltModules {
  private KasperskyLogoViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.kaspersky.logo.KasperskyLogoViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(KasperskyLogoViewModel vm);
  }

  @dagger.Module
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Has to stay identical to the StringKey in BindsModule, since the key set and the map are
      // matched by this text.
      return "ru.pelraro.kaspersky.logo.KasperskyLogoViewModel";
    }
  }
}
