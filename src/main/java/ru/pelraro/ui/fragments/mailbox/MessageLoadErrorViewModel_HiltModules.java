package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = MessageLoadErrorViewModel.class
)
public final class MessageLoadErrorViewModel_HiltModules {
  private MessageLoadErrorViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @dagger.Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns the view model's class name, which serves as its key.
     */
    public static String provide() {
      return "ru.pelraro.ui.fragments.mailbox.MessageLoadErrorViewModel";
    }
  }
}
