package ru.pelraro.clipboard.presentation.plate.viewModel;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = ClipboardPlateViewModel.class
)
public final class ClipboardPlateViewModel_HiltModules {
  private ClipboardPlateViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(SingletonComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns the view model's fully qualified class name. It must stay equal to that name, so
     * moving or renaming the class means updating this string.
     */
    public static String getKey() {
      return "ru.pelraro.clipboard.presentation.plate.viewModel.ClipboardPlateViewModel";
    }
  }
}
