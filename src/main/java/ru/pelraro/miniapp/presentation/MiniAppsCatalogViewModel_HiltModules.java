package ru.pelraro.miniapp.presentation;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = MiniAppsCatalogViewModel.class
)
public final class MiniAppsCatalogViewModel_HiltModules {
  private MiniAppsCatalogViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  /**
   * Hilt looks view models up by this key. It equals MiniAppsCatalogViewModel's fully qualified
   * name, so renaming or moving that class means changing the string too.
   */
  @Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String key() {
      return "ru.pelraro.miniapp.presentation.MiniAppsCatalogViewModel";
    }
  }
}
