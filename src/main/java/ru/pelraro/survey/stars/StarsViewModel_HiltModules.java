package ru.pelraro.survey.stars;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(topLevelClass = StarsViewModel.class)
public final class StarsViewModel_HiltModules {
  private StarsViewModel_HiltModules() {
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

    // The key equals StarsViewModel's fully qualified name. Moving or renaming that class changes
    // what this method must return.
    public static String viewModelKey() {
      return "ru.pelraro.survey.stars.StarsViewModel";
    }
  }
}
