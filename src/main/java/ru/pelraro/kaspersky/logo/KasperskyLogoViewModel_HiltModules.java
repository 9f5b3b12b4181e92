package ru.pelraro.kaspersky.logo;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(topLevelClass = KasperskyLogoViewModel.class)
public final class KasperskyLogoViewModel_HiltModules {
  private KasperskyLogoViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @dagger.Module
  @InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns KasperskyLogoViewModel's fully qualified class name. Renaming or moving the class
     * leaves this string stale.
     */
    public static String provide() {
      return "ru.pelraro.kaspersky.logo.KasperskyLogoViewModel";
    }
  }
}
