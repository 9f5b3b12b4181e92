package ru.pelraro.ui.fragments.settings.security.vkbind;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = VkBindViewModel.class
)
public final class VkBindViewModel_HiltModules {
  private VkBindViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @dagger.Module
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The key is the view model's fully qualified class name as a literal, so moving or renaming
     * the class leaves it unchanged.
     */
    public static String provide() {
      return "ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel";
    }
  }
}
