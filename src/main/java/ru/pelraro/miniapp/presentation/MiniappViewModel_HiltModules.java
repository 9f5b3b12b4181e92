package ru.pelraro.miniapp.presentation;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = MiniappViewModel.class
)
public final class MiniappViewModel_HiltModules {
  private MiniappViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  /**
   * The key must match MiniappViewModel's fully qualified name, because Hilt finds the view model
   * by it; rename the class and this string together.
   */
  @Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String key() {
      return "ru.pelraro.miniapp.presentation.MiniappViewModel";
    }
  }
}
