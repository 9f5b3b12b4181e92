/*
 * Registers TabChildRegViewModel with Hilt's view-model lookup under its fully qualified class
 * name. BindsModule puts the view model into the view-model map of ViewModelComponent under that
 * name, and KeyModule adds the same name to the key set in ActivityRetainedComponent. Both strings
 * are identical and match the class's own name, so a rename of the class has to change both.
 */
package ru.pelraro.ui.fragments.regtabs.childtab;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Only a holder for the nested modules tied to TabChildRegViewModel; the private constructor prevents instances.
 */
@OriginatingElement(
    topLevelClass = TabChildRegViewModel.class
)
public final class TabChildRegViewModel_HiltModules {
  private TabChildRegViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.fragments.regtabs.childtab.TabChildRegViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(TabChildRegViewModel vm);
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
      return "ru.pelraro.ui.fragments.regtabs.childtab.TabChildRegViewModel";
    }
  }
}
