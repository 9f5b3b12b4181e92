/*
 * Registers LoginLogsViewModel for Hilt's view model lookup through two modules that share one key
 * string. BindsModule, in the view model component, enters the view model into the ViewModel map
 * under its fully qualified class name. KeyModule, in the activity-retained component, contributes
 * that name to the key set. The two strings must stay identical.
 */
package ru.pelraro.ui.auth.universal.logscollector;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = LoginLogsViewModel.class
)
public final class LoginLogsViewModel_HiltModules {
  /**
   * The private constructor stops instances of the holder; only the nested modules matter.
   */
  private LoginLogsViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(LoginLogsViewModel vm);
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
      return "ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel";
    }
  }
}
