package ru.pelraro.ui.auth.universal.logscollector;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = LoginLogsViewModel.class
)
public final class LoginLogsViewModel_HiltModules {
  private LoginLogsViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      // Must match LoginLogsViewModel's fully qualified name; renaming or moving the class means
      // updating this string.
      return "ru.pelraro.ui.auth.universal.logscollector.LoginLogsViewModel";
    }
  }
}
