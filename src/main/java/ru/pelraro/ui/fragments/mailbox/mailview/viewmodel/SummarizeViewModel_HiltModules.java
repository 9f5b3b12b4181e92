/*
 * Registers SummarizeViewModel with Hilt's view-model lookup in two halves. BindsModule, installed
 * in the ViewModelComponent, puts the view model into a map keyed by its class name. KeyModule,
 * installed in the ActivityRetainedComponent, adds the same name to a key set. Both strings must
 * stay identical for the lookup to match.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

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
    topLevelClass = SummarizeViewModel.class
)
public final class SummarizeViewModel_HiltModules {
  /**
   * The private constructor is there because the outer class only groups the two modules and is
   * never instantiated.
   */
  private SummarizeViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.SummarizeViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SummarizeViewModel vm);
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
      return "ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.SummarizeViewModel";
    }
  }
}
