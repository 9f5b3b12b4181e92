/*
 * Registers ReleaseFetcherViewModel with Hilt through two nested modules. BindsModule, installed
 * in ViewModelComponent, binds the view model into a string-keyed ViewModel map. KeyModule,
 * installed in ActivityRetainedComponent, adds the same key string to a key set. Both use the
 * fully qualified class name, and the two strings must stay identical so that the key set and the
 * map entry refer to the same view model.
 */
package ru.pelraro.releasefetcher;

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

@OriginatingElement(
    topLevelClass = ReleaseFetcherViewModel.class
)
public final class ReleaseFetcherViewModel_HiltModules {
  private ReleaseFetcherViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.releasefetcher.ReleaseFetcherViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ReleaseFetcherViewModel vm);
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
      return "ru.pelraro.releasefetcher.ReleaseFetcherViewModel";
    }
  }
}
