package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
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

    /**
     * Must match the view model's fully qualified name; renaming or moving the class means
     * updating this string.
     */
    public static String provide() {
      return "ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthViewModel";
    }
  }
}
