package ru.pelraro.gamification.settings.view;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = IconSettingsViewModel.class
)
public final class IconSettingsViewModel_HiltModules {
  /**
   * Private constructors keep the holder and its nested modules from being instantiated. They only
   * serve as annotation carriers.
   */
  private IconSettingsViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  /**
   * The key string equals IconSettingsViewModel's fully qualified name. A rename or package move
   * must update it to match.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "ru.pelraro.gamification.settings.view.IconSettingsViewModel";
    }
  }
}
