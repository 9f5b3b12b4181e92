/*
 * Registers StoriesStackViewModel with Hilt's view model lookup, using its fully qualified class
 * name as the key. BindsModule adds the instance to the view model map in ViewModelComponent.
 * KeyModule contributes the matching string to the key set in ActivityRetainedComponent.
 */
package ru.pelraro.stories.ui.stack;

import androidx.lifecycle.ViewModel;
import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = StoriesStackViewModel.class
)
public final class StoriesStackViewModel_HiltModules {
  private StoriesStackViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds adds no factory. The map entry reuses the existing StoriesStackViewModel binding,
     * typed as ViewModel.
     */
    @Binds
    @IntoMap
    @StringKey("ru.pelraro.stories.ui.stack.StoriesStackViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(StoriesStackViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned string must equal the StringKey in BindsModule so the key set and the map
     * agree.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ru.pelraro.stories.ui.stack.StoriesStackViewModel";
    }
  }
}
