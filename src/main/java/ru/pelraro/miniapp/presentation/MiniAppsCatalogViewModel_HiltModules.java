/*
 * Registers MiniAppsCatalogViewModel with Hilt in two halves: BindsModule puts the view model into
 * the ViewModelComponent's view model map under its class-name key, and KeyModule adds the same
 * key to a set in the ActivityRetainedComponent.
 */
package ru.pelraro.miniapp.presentation;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = MiniAppsCatalogViewModel.class
)
public final class MiniAppsCatalogViewModel_HiltModules {
  private MiniAppsCatalogViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key must match the string KeyModule.key returns character for character, because
     * Hilt looks the view model up by the class name found in the key set.
     */
    @Binds
    @IntoMap
    @StringKey("ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(MiniAppsCatalogViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String key() {
      return "ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel";
    }
  }
}
