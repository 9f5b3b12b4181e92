package ru.pelraro.ui.auth.universal.logscollector;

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
  @InstallIn
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @Module
  @InstallIn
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
