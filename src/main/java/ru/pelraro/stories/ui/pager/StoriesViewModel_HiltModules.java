package ru.pelraro.stories.ui.pager;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = StoriesViewModel.class
)
public final class StoriesViewModel_HiltModules {
  /**
   * Holder of the Hilt modules only; the private constructor prevents instances.
   */
  private StoriesViewModel_HiltModules() {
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
      // The key is the view model's fully qualified class name. It stays correct only while the
      // class keeps this name and package.
      return "ru.pelraro.stories.ui.pager.StoriesViewModel";
    }
  }
}
