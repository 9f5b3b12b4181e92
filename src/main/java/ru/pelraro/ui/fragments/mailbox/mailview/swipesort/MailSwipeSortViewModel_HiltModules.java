/*
 * Registers MailSwipeSortViewModel with Hilt's view model lookup in two halves. BindsModule,
 * installed in ViewModelComponent, adds the instance to the view model map. KeyModule, installed
 * in ActivityRetainedComponent, adds the same class name to the key set.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort;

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
    topLevelClass = MailSwipeSortViewModel.class
)
public final class MailSwipeSortViewModel_HiltModules {
  private MailSwipeSortViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key must match the string returned by KeyModule.provide character for character.
     * Otherwise the key in the set has no binding to pair with.
     */
    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.fragments.mailbox.mailview.swipesort.MailSwipeSortViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(MailSwipeSortViewModel vm);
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
      return "ru.pelraro.ui.fragments.mailbox.mailview.swipesort.MailSwipeSortViewModel";
    }
  }
}
