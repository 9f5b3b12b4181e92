/*
 * Registers LeadFormViewModel with Hilt's view-model lookup in two halves. BindsModule, installed
 * in ViewModelComponent, puts the view model into a map keyed by its fully qualified class name.
 * KeyModule, installed in ActivityRetainedComponent, adds the same name to a key set. The two
 * strings must stay identical, so both change together if the class is renamed or moved.
 */
package ru.pelraro.ads.leadform;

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
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = LeadFormViewModel.class
)
public final class LeadFormViewModel_HiltModules {
  private LeadFormViewModel_HiltModules() {}

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ads.leadform.LeadFormViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(LeadFormViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ru.pelraro.ads.leadform.LeadFormViewModel";
    }
  }
}
