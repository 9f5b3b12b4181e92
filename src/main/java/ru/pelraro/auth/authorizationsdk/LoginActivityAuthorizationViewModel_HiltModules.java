/*
 * Registers LoginActivityAuthorizationViewModel with Hilt through two modules that share one fully
 * qualified class name string. BindsModule, installed in ViewModelComponent, puts the view model
 * into the view model map under that key. KeyModule, installed in ActivityRetainedComponent, adds
 * the same name to the key set. The outer class only groups the two modules and cannot be
 * instantiated.
 */
package ru.pelraro.auth.authorizationsdk;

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
    topLevelClass = LoginActivityAuthorizationViewModel.class
)
public final class LoginActivityAuthorizationViewModel_HiltModules {
  private LoginActivityAuthorizationViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.auth.authorizationsdk.LoginActivityAuthorizationViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(LoginActivityAuthorizationViewModel vm);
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
      return "ru.pelraro.auth.authorizationsdk.LoginActivityAuthorizationViewModel";
    }
  }
}
