/*
 * Registers StoriesViewModel with Hilt's view model lookup, using its fully qualified class name
 * as the key. BindsModule puts the instance into the view model map in ViewModelComponent.
 * KeyModule adds the same string to the key set in ActivityRetainedComponent. The two strings must
 * match exactly for the map and the key set to agree.
 */
package ru.pelraro.stories.ui.pager;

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
    topLevelClass = StoriesViewModel.class
)
public final class StoriesViewModel_HiltModules {
  private StoriesViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds declares no factory of its own. The map entry reuses whatever binding already creates
     * StoriesViewModel, cast up to ViewModel.
     */
    @Binds
    @IntoMap
    @StringKey("ru.pelraro.stories.ui.pager.StoriesViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(StoriesViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ru.pelraro.stories.ui.pager.StoriesViewModel";
    }
  }
}
