/*
 * Fills the navigation field of FiltersSettingsActivity. injectMembers pulls a
 * FiltersSettingsNavigator from the provider and delegates to the static injectNavigator, which
 * does a plain field assignment and can also be called directly with a ready navigator.
 */
package ru.pelraro.filter.view;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.filter.navigation.FiltersSettingsNavigator;

@DaggerGenerated
@QualifierMetadata
public final class FiltersSettingsActivity_MembersInjector implements MembersInjector<FiltersSettingsActivity> {
  private Provider<FiltersSettingsNavigator> navigatorProvider;

  @Override
  public void injectMembers(FiltersSettingsActivity instance) {
    injectNavigator(instance, navigatorProvider.get());
  }

  public static void injectNavigator(FiltersSettingsActivity instance,
      FiltersSettingsNavigator navigator) {
    instance.navigation = navigator;
  }
}
