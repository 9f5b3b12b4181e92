/*
 * Registers KasperskyViewModel with Hilt's ViewModel lookup in two halves. BindsModule puts the
 * instance into a map keyed by the class's full name in the ViewModel component. KeyModule adds
 * the same name to a key set in the activity-retained component.
 */
package ru.pelraro.kaspersky;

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

@OriginatingElement(
    topLevelClass = KasperskyViewModel.class
)
public final class KasperskyViewModel_HiltModules {
  private KasperskyViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key is the same text that KeyModule.provide returns, and the two are expected to
     * match for Hilt to pair the key-set entry with this binding.
     */
    @Binds
    @IntoMap
    @StringKey("ru.pelraro.kaspersky.KasperskyViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(KasperskyViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes one string to the key set. Hilt's factory consults this set to decide which
     * ViewModels it creates.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ru.pelraro.kaspersky.KasperskyViewModel";
    }
  }
}
