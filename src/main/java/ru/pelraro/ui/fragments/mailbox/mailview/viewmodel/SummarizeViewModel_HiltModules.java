package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = SummarizeViewModel.class
)
public final class SummarizeViewModel_HiltModules {
  private SummarizeViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      // This string is the view model's fully qualified name. It must change together with any
      // rename or move of SummarizeViewModel.
      return "ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.SummarizeViewModel";
    }
  }
}
