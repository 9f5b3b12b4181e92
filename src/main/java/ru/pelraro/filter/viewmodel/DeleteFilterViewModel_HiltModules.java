package ru.pelraro.filter.viewmodel;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.codegen.OriginatingElement;

/**
 * Generated code from Hilt. Do not modify!
 */
@OriginatingElement(
    topLevelClass = DeleteFilterViewModel.class
)
public final class DeleteFilterViewModel_HiltModules {
  /**
   * Only holds the nested modules and is never instantiated.
   */
  private DeleteFilterViewModel_HiltModules() {
  }

  @Module
  @InstallIn({ActivityRetainedComponent.class})
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @Module
  @InstallIn({ActivityRetainedComponent.class})
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      // Must equal DeleteFilterViewModel's fully qualified class name, because Hilt keys its view
      // model map by this string.
      return "ru.pelraro.filter.viewmodel.DeleteFilterViewModel";
    }
  }
}
