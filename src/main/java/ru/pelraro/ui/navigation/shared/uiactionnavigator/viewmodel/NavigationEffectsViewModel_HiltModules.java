package ru.pelraro.ui.navigation.shared.uiactionnavigator.viewmodel;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = NavigationEffectsViewModel.class
)
public final class NavigationEffectsViewModel_HiltModules {
  private NavigationEffectsViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @dagger.Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Fully qualified class name of the view model, used as its key string.
     */
    public static String provide() {
      return "ru.pelraro.ui.navigation.shared.uiactionnavigator.viewmodel.NavigationEffectsViewModel";
    }
  }
}
