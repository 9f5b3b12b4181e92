/*
 * Registers ClipboardSnackbarViewModel with Hilt's view-model lookup in two parts. BindsModule is
 * installed in ViewModelComponent and enters the view model into the HiltViewModelMap of ViewModel
 * bindings under its fully qualified class name. KeyModule is installed in
 * ActivityRetainedComponent and adds the identical name to the HiltViewModelMap.KeySet set. The
 * two string literals must stay in step, because the key-set entry is what points at the map
 * entry.
 */
package ru.pelraro.clipboard.presentation.snackbar.viewModel;

import dagger.hilt.android.components.ViewModelComponent;
import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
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
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.clipboard.presentation.snackbar.viewModel.ClipboardSnackbarViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ClipboardSnackbarViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String getKey() {
      return "ru.pelraro.clipboard.presentation.snackbar.viewModel.ClipboardSnackbarViewModel";
    }
  }
}
