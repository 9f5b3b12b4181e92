/*
 * Registers ForceCollectorCreateViewModel with Hilt's view-model lookup in two halves.
 * BindsModule, installed in ViewModelComponent, puts the instance into a ViewModel map keyed by
 * the class's fully qualified name. KeyModule, installed in ActivityRetainedComponent, adds that
 * same name to a key set. The two string literals must stay identical, because the key set and the
 * map are matched by that string.
 */
package ru.pelraro.ui.fragments.mailbox.forcecollector;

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
    topLevelClass = ForceCollectorCreateViewModel.class
)
public final class ForceCollectorCreateViewModel_HiltModules {
  private ForceCollectorCreateViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  @SuppressWarnings("unchecked")
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.fragments.mailbox.forcecollector.ForceCollectorCreateViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ForceCollectorCreateViewModel vm);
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
      return "ru.pelraro.ui.fragments.mailbox.forcecollector.ForceCollectorCreateViewModel";
    }
  }
}
