package ru.pelraro.clipboard.presentation.snackbar.viewModel;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = ClipboardSnackbarViewModel.class
)
public final class ClipboardSnackbarViewModel_HiltModules {
  private ClipboardSnackbarViewModel_HiltModules() {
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
     * Returns ClipboardSnackbarViewModel's fully qualified class name. Keep it equal to that name
     * when the class is renamed or moved.
     */
    public static String getKey() {
      return "ru.pelraro.clipboard.presentation.snackbar.viewModel.ClipboardSnackbarViewModel";
    }
  }
}
