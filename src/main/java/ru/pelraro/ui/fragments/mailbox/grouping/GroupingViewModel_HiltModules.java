package ru.pelraro.ui.fragments.mailbox.grouping;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = GroupingViewModel.class
)
public final class GroupingViewModel_HiltModules {
  private GroupingViewModel_HiltModules() {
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
      // Must stay equal to GroupingViewModel's fully qualified name as declared by this package.
      return "ru.pelraro.ui.fragments.mailbox.grouping.GroupingViewModel";
    }
  }
}
