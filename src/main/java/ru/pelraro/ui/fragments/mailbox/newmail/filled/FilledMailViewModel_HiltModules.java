package ru.pelraro.ui.fragments.mailbox.newmail.filled;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

/**
 * Only a holder for the nested modules tied to FilledMailViewModel; the private constructor
 * prevents instances.
 */
@OriginatingElement(
    topLevelClass = FilledMailViewModel.class
)
public final class FilledMailViewModel_HiltModules {
  private FilledMailViewModel_HiltModules() {
  }

  @Module
  @InstallIn(SingletonComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Equals the view model's fully qualified class name; update it if the class is moved or
     * renamed.
     */
    public static String provide() {
      return "ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel";
    }
  }
}
