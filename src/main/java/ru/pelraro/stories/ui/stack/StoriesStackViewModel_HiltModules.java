package ru.pelraro.stories.ui.stack;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = StoriesStackViewModel.class
)
public final class StoriesStackViewModel_HiltModules {
  /**
   * Only groups the Hilt modules; the private constructor prevents instances.
   */
  private StoriesStackViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      // The key equals the view model's fully qualified class name and must change if the class is
      // moved or renamed.
      return "ru.pelraro.stories.ui.stack.StoriesStackViewModel";
    }
  }
}
