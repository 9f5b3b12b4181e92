/*
 * Registers VkBindViewModel for Hilt's view model lookup. BindsModule puts the instance into a
 * ViewModel map in the view model component. KeyModule adds a string to a key set in the
 * activity-retained component. Both use the same key, the class's full name.
 */
package ru.pelraro.ui.fragments.settings.security.vkbind;

import dagger.hilt.android.components.ViewModelComponent;
import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = VkBindViewModel.class
)
public final class VkBindViewModel_HiltModules {
  /**
   * Private constructor, because the class only groups the two nested modules.
   */
  private VkBindViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(VkBindViewModel vm);
  }

  @dagger.Module
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must equal the StringKey on binds above, so that the key set and the map name the same
      // entry.
      return "ru.pelraro.ui.fragments.settings.security.vkbind.VkBindViewModel";
    }
  }
}
