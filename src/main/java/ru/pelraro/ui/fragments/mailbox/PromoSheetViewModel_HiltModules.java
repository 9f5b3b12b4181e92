/*
 * Registers PromoSheetViewModel with Hilt's view-model lookup. One nested module binds the class
 * into a map of ViewModel instances, keyed by its fully qualified name. The other module adds that
 * same name to the key set held at activity-retained scope. The string key in both modules must
 * match exactly, so renaming or moving the class means updating both.
 */
package ru.pelraro.ui.fragments.mailbox;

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
    topLevelClass = PromoSheetViewModel.class
)
public final class PromoSheetViewModel_HiltModules {
  private PromoSheetViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(PromoSheetViewModel vm);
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
      return "ru.pelraro.ui.fragments.mailbox.PromoSheetViewModel";
    }
  }
}
