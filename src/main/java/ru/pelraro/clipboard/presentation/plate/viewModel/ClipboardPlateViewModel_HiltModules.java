/*
 * Registers ClipboardPlateViewModel with Hilt's view-model lookup in two parts. BindsModule is
 * installed in ViewModelComponent and puts the view model into the HiltViewModelMap of ViewModel
 * bindings, keyed by its fully qualified class name. KeyModule is installed in
 * ActivityRetainedComponent and adds the same name to the HiltViewModelMap.KeySet set. The two
 * string literals must stay identical because the key-set entry names the map entry. If they
 * differ, the view model cannot be matched.
 */
package ru.pelraro.clipboard.presentation.plate.viewModel;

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
    topLevelClass = ClipboardPlateViewModel.class
)
public final class ClipboardPlateViewModel_HiltModules {
  private ClipboardPlateViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.clipboard.presentation.plate.viewModel.ClipboardPlateViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ClipboardPlateViewModel vm);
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
      return "ru.pelraro.clipboard.presentation.plate.viewModel.ClipboardPlateViewModel";
    }
  }
}
