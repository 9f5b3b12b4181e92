package ru.pelraro.ui.fragments.mailbox.forcecollector;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = ForceCollectorCreateViewModel.class
)
public final class ForceCollectorCreateViewModel_HiltModules {
  private ForceCollectorCreateViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  @SuppressWarnings("unchecked")
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      // Equals the fully qualified name of ForceCollectorCreateViewModel in this package. Keep the
      // two in step if the class moves or is renamed.
      return "ru.pelraro.ui.fragments.mailbox.forcecollector.ForceCollectorCreateViewModel";
    }
  }
}
