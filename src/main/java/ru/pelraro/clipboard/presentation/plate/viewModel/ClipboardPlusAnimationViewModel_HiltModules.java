/*
 * Registers ClipboardPlusAnimationViewModel with Hilt's view-model lookup in two parts.
 * BindsModule is installed in ViewModelComponent and maps the view model into the HiltViewModelMap
 * of ViewModel bindings under its fully qualified class name. KeyModule is installed in
 * ActivityRetainedComponent and contributes that same name to the HiltViewModelMap.KeySet set.
 * Both literals must match exactly, since the key-set entry is what identifies the map entry.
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
    topLevelClass = ClipboardPlusAnimationViewModel.class
)
public final class ClipboardPlusAnimationViewModel_HiltModules {
  private ClipboardPlusAnimationViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.clipboard.presentation.plate.viewModel.ClipboardPlusAnimationViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ClipboardPlusAnimationViewModel vm);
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
      return "ru.pelraro.clipboard.presentation.plate.viewModel.ClipboardPlusAnimationViewModel";
    }
  }
}
