/*
 * Registers FiltersSettingsViewModel with Hilt's view model lookup in two halves. BindsModule,
 * installed in ViewModelComponent, puts the view model into a string-keyed ViewModel map.
 * KeyModule, installed in ActivityRetainedComponent, adds the same key to a key set. Both strings
 * must equal the class's fully qualified name so the map entry and the key set agree.
 */
package ru.pelraro.filter.viewmodel;

import dagger.hilt.android.components.ViewModelComponent;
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
import dagger.hilt.codegen.OriginatingElement;

/**
 * Generated code from Hilt. Do not modify!
 */
@OriginatingElement(
    topLevelClass = FiltersSettingsViewModel.class
)
public final class FiltersSettingsViewModel_HiltModules {
  /**
   * The private constructor stops anyone creating the outer class, which only groups the two
   * modules.
   */
  private FiltersSettingsViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.filter.viewmodel.FiltersSettingsViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(FiltersSettingsViewModel vm);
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
      return "ru.pelraro.filter.viewmodel.FiltersSettingsViewModel";
    }
  }
}
