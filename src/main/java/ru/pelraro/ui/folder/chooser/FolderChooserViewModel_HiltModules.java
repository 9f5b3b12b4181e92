/*
 * Makes FolderChooserViewModel available to Hilt's view-model lookup. BindsModule, installed in
 * the ViewModelComponent, binds it into the HiltViewModelMap keyed by its fully qualified class
 * name. KeyModule, installed in the ActivityRetainedComponent, adds the same name to the key set.
 * The StringKey value and the string returned by provide() must match exactly.
 */
package ru.pelraro.ui.folder.chooser;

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
import dagger.hilt.components.SingletonComponent;

/**
 * Hilt modules for {@link ru.pelraro.ui.folder.chooser.FolderChooserViewModel}.
 */
@OriginatingElement(
    topLevelClass = FolderChooserViewModel.class
)
public final class FolderChooserViewModel_HiltModules {
  /**
   * The private constructor leaves the outer class as a namespace for the two nested modules.
   */
  private FolderChooserViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.folder.chooser.FolderChooserViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(FolderChooserViewModel vm);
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
      return "ru.pelraro.ui.folder.chooser.FolderChooserViewModel";
    }
  }
}
