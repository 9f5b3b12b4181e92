package ru.pelraro.ui.folder.chooser;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

/**
 * Hilt modules for {@link ru.pelraro.ui.folder.chooser.FolderChooserViewModel}.
 */
@OriginatingElement(
    topLevelClass = FolderChooserViewModel.class
)
public final class FolderChooserViewModel_HiltModules {
  /**
   * Only holds the nested modules and is never instantiated.
   */
  private FolderChooserViewModel_HiltModules() {
  }

  /**
   * This module declares no bindings of its own.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The key is the class's fully qualified name written as a literal, so a rename leaves it
     * stale.
     */
    public static String provide() {
      return "ru.pelraro.ui.folder.chooser.FolderChooserViewModel";
    }
  }
}
