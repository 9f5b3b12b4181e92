/*
 * Registers CleanFolderViewModel with Hilt's view model support in two parts. BindsModule maps the
 * class-name key to the view model in the view model component. KeyModule adds the same name to
 * the key set in the activity-retained component.
 */
package ru.pelraro.ui.dialogs.cleanfolder.presentation;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = CleanFolderViewModel.class
)
public final class CleanFolderViewModel_HiltModules {
  /**
   * The private constructors keep these module holders from being instantiated.
   */
  private CleanFolderViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(CleanFolderViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderViewModel";
    }
  }
}
