/*
 * Hooks MiniappViewModel into Hilt: BindsModule, installed in ViewModelComponent, binds the view
 * model into the HiltViewModelMap map under its fully qualified class name, and KeyModule,
 * installed in ActivityRetainedComponent, adds that same name to the key set.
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
    topLevelClass = MiniappViewModel.class
)
public final class MiniappViewModel_HiltModules {
  private MiniappViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.miniapp.presentation.MiniappViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(MiniappViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned name has to equal the StringKey on binds above, or the key set would name a
     * view model that the map does not contain.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String key() {
      return "ru.pelraro.miniapp.presentation.MiniappViewModel";
    }
  }
}
