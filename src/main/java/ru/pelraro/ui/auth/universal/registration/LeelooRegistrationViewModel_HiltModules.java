package ru.pelraro.ui.auth.universal.registration;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = LeelooRegistrationViewModel.class
)
public final class LeelooRegistrationViewModel_HiltModules {
  private LeelooRegistrationViewModel_HiltModules() {
  }

  @Module
  @InstallIn
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @Module
  @InstallIn
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      // Must match LeelooRegistrationViewModel's fully qualified name; renaming or moving the
      // class means updating this string.
      return "ru.pelraro.ui.auth.universal.registration.LeelooRegistrationViewModel";
    }
  }
}
