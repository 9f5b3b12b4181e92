package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = ForceVKIDAuthViewModel.class
)
public final class ForceVKIDAuthViewModel_HiltModules {
  private ForceVKIDAuthViewModel_HiltModules() {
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

    /**
     * Must match the view model's fully qualified name; renaming or moving the class means
     * updating this string.
     */
    public static String provide() {
      return "ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel";
    }
  }
}
