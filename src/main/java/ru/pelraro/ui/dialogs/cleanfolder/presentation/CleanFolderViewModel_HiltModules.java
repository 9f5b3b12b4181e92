package ru.pelraro.ui.dialogs.cleanfolder.presentation;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = CleanFolderViewModel.class
)
public final class CleanFolderViewModel_HiltModules {
  /**
   * Holder only; it is never instantiated.
   */
  private CleanFolderViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      // The key is the view model's fully qualified class name; moving or renaming the class
      // requires updating this string.
      return "ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderViewModel";
    }
  }
}
