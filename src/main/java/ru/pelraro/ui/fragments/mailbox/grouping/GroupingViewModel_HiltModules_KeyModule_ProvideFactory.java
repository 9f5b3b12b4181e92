/*
 * Wraps GroupingViewModel_HiltModules.KeyModule.provide in a Factory of String. get delegates to
 * the static provide, which returns the class-name key after a null check.
 */
package ru.pelraro.ui.fragments.mailbox.grouping;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class GroupingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // Throws at injection time if the module method returns null, so null is never added to the
    // key set.
    return Preconditions.checkNotNullFromProvides(GroupingViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final GroupingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GroupingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
