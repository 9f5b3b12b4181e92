/*
 * Holds the Hilt modules tied to LocalPermissionViewModel: an empty BindsModule installed in the
 * activity, fragment and view components, and a KeyModule in the ViewModel component that supplies
 * the view model's fully qualified class name as a key.
 */
package ru.pelraro.ui.fragments.view;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = LocalPermissionViewModel.class
)
public final class LocalPermissionViewModel_HiltModules {
  private LocalPermissionViewModel_HiltModules() {
  }

  @Module
  @InstallIn({
      ActivityComponent.class,
      FragmentComponent.class,
      ViewComponent.class
  })
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The string has to match LocalPermissionViewModel's fully qualified name, so moving or
     * renaming the class means changing it here.
     */
    public static String provide() {
      return "ru.pelraro.ui.fragments.view.LocalPermissionViewModel";
    }
  }
}
