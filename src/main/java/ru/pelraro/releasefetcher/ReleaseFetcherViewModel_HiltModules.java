package ru.pelraro.releasefetcher;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = ReleaseFetcherViewModel.class
)
public final class ReleaseFetcherViewModel_HiltModules {
  /**
   * Only holds nested modules; never instantiated.
   */
  private ReleaseFetcherViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      // Literal fully qualified name of ReleaseFetcherViewModel. It does not follow a rename or a
      // package move by itself.
      return "ru.pelraro.releasefetcher.ReleaseFetcherViewModel";
    }
  }
}
