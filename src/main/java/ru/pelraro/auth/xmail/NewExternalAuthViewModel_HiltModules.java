/*
 * Registers NewExternalAuthViewModel with Hilt's view-model lookup through two nested Dagger
 * modules. BindsModule is installed in ViewModelComponent and puts the view model into a ViewModel
 * map under a class-name string key. KeyModule is installed in ActivityRetainedComponent and adds
 * that same string to a key set. The outer class only groups the two modules, and its private
 * constructor blocks instantiation.
 */
package ru.pelraro.auth.xmail;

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
    topLevelClass = NewExternalAuthViewModel.class
)
public final class NewExternalAuthViewModel_HiltModules {
  private NewExternalAuthViewModel_HiltModules() {
  }


  @Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.auth.xmail.NewExternalAuthViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(NewExternalAuthViewModel vm);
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
      // This string must match the @StringKey on BindsModule.binds character for character, or the
      // key-set entry and the map entry no longer pair up.
      return "ru.pelraro.auth.xmail.NewExternalAuthViewModel";
    }
  }
}
