package ru.pelraro.ui.xmail.presenter;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

/**
 * Hilt modules generated for XmailMigrationViewModel: an empty binds module for the view model
 * component and a key module for the retained component.
 */
@OriginatingElement(
    topLevelClass = XmailMigrationViewModel.class
)
public final class XmailMigrationViewModel_HiltModules {
  private XmailMigrationViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The key is the fully qualified class name and must stay equal to the view model's name.
     */
    public static String provide() {
      return "ru.pelraro.ui.xmail.presenter.XmailMigrationViewModel";
    }
  }
}
