/*
 * Fills three fields of a NewActionsDrawer. injectMembers reads the accessibility manager, clip
 * plate delegate factory and configuration repository providers in that order. It assigns each
 * value through its own static helper, and those helpers can also be called on their own to set a
 * single field.
 */
package ru.pelraro.ui.fragments.mailbox.newactions;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.clipboard.presentation.plate.delegate.factory.ClipPlateViewDelegateFactory;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.accessibility.AccessibilityViewManager;

@QualifierMetadata
@DaggerGenerated
public final class NewActionsDrawer_MembersInjector implements MembersInjector<NewActionsDrawer> {
  private final Provider<AccessibilityViewManager> accessibilityViewManagerProvider;

  private final Provider<ClipPlateViewDelegateFactory> clipPlateViewDelegateFactoryProvider;

  private final Provider<ConfigurationRepository> configRepositoryProvider;

  public NewActionsDrawer_MembersInjector(
      Provider<AccessibilityViewManager> accessibilityViewManagerProvider,
      Provider<ClipPlateViewDelegateFactory> clipPlateViewDelegateFactoryProvider,
      Provider<ConfigurationRepository> configRepositoryProvider) {
    this.accessibilityViewManagerProvider = accessibilityViewManagerProvider;
    this.clipPlateViewDelegateFactoryProvider = clipPlateViewDelegateFactoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public void injectMembers(NewActionsDrawer instance) {
    // Every provider is read on each injectMembers call. Injecting the same instance twice
    // overwrites the fields with whatever the providers return at that time.
    injectAccessibilityViewManager(instance, accessibilityViewManagerProvider.get());
    injectClipPlateViewDelegateFactory(instance, clipPlateViewDelegateFactoryProvider.get());
    injectConfigRepo(instance, configRepositoryProvider.get());
  }

  /**
   * Direct field assignment means the target fields cannot be private and must stay visible from
   * this package.
   */
  public static void injectAccessibilityViewManager(NewActionsDrawer instance,
      AccessibilityViewManager accessibilityViewManager) {
    instance.accessibilityViewManager = accessibilityViewManager;
  }

  public static void injectClipPlateViewDelegateFactory(NewActionsDrawer instance,
      ClipPlateViewDelegateFactory clipPlateViewDelegateFactory) {
    instance.clipPlateViewDelegateFactory = clipPlateViewDelegateFactory;
  }

  /**
   * The configuration repository is stored in the field named configRepo, whose name differs from
   * the parameter's.
   */
  public static void injectConfigRepo(NewActionsDrawer instance,
      ConfigurationRepository configRepository) {
    instance.configRepo = configRepository;
  }
}
