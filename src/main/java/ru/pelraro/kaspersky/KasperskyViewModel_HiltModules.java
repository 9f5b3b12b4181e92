package ru.pelraro.kaspersky;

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
  @InstallIn({ActivityRetainedComponent.class})
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @dagger.Module
  @InstallIn({ActivityRetainedComponent.class})
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns KasperskyViewModel's fully qualified class name. Renaming or moving the class leaves
     * this string stale.
     */
    public static String provide() {
      return "ru.pelraro.kaspersky.KasperskyViewModel";
    }
  }
}
