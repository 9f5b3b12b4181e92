package ru.pelraro.clipboard.presentation.plate.viewModel;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = ClipboardPlusAnimationViewModel.class
)
public final class ClipboardPlusAnimationViewModel_HiltModules {
  private ClipboardPlusAnimationViewModel_HiltModules() {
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
     * Key string equal to ClipboardPlusAnimationViewModel's fully qualified name; a rename or
     * package move of that class must be mirrored here.
     */
    public static String getKey() {
      return "ru.pelraro.clipboard.presentation.plate.viewModel.ClipboardPlusAnimationViewModel";
    }
  }
}
