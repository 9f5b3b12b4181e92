/*
 * Registers DogfoodingViewModel with Hilt's view model lookup through two nested modules.
 * BindsModule, installed in ViewModelComponent, puts the view model into the map marked
 * @HiltViewModelMap, keyed by its class name. KeyModule, installed in ActivityRetainedComponent,
 * adds that same string to the key set. Both strings are equal, so the key set and the map name
 * the same entry.
 */
package ru.pelraro.dogfooding;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Only a holder for the nested modules tied to DogfoodingViewModel; the private constructor prevents instances.
 */
@OriginatingElement(
    topLevelClass = DogfoodingViewModel.class
)
public final class DogfoodingViewModel_HiltModules {
  private DogfoodingViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract binding: Dagger reuses DogfoodingViewModel's own binding and exposes it as a
     * ViewModel in the map.
     */
    @Binds
    @IntoMap
    @StringKey("ru.pelraro.dogfooding.DogfoodingViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(DogfoodingViewModel vm);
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
      return "ru.pelraro.dogfooding.DogfoodingViewModel";
    }
  }
}
