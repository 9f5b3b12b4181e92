/*
 * Registers CreateFolderProgressViewModel with Hilt's view model lookup through two matching
 * string keys. BindsModule, installed in the ViewModelComponent, puts the view model into the
 * ViewModel map under its class name. KeyModule, installed in the ActivityRetainedComponent, adds
 * that same name to the key set.
 */
package ru.pelraro.ui.dialogs;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = CreateFolderProgressViewModel.class
)
public final class CreateFolderProgressViewModel_HiltModules {
  private CreateFolderProgressViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.dialogs.CreateFolderProgressViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(CreateFolderProgressViewModel vm);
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
      // Must equal the StringKey on BindsModule.binds, because the map entry and the key set are
      // matched by this string.
      return "ru.pelraro.ui.dialogs.CreateFolderProgressViewModel";
    }
  }
}
