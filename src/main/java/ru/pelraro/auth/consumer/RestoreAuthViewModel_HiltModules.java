/*
 * Registers RestoreAuthViewModel with Hilt using one fully qualified name string. BindsModule, in
 * ViewModelComponent, places the view model in the view model map under that key. KeyModule, in
 * ActivityRetainedComponent, adds the same string to the key set. The outer class cannot be
 * instantiated.
 */
package ru.pelraro.auth.consumer;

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
    topLevelClass = RestoreAuthViewModel.class
)
public final class RestoreAuthViewModel_HiltModules {
  private RestoreAuthViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.auth.consumer.RestoreAuthViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(RestoreAuthViewModel vm);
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
      return "ru.pelraro.auth.consumer.RestoreAuthViewModel";
    }
  }
}
