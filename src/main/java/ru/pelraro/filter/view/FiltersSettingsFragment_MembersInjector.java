/*
 * Fills the navigator field of FiltersSettingsFragment. injectMembers takes a
 * FiltersSettingsNavigator from the provider and hands it to the static injectNavigator, which
 * assigns the field directly and also serves callers that already hold a navigator.
 */
package ru.pelraro.filter.view;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.filter.navigation.FiltersSettingsNavigator;

@DaggerGenerated
@QualifierMetadata
public final class FiltersSettingsFragment_MembersInjector implements MembersInjector<FiltersSettingsFragment> {
  private Provider<FiltersSettingsNavigator> navigatorProvider;

  @Override
  public void injectMembers(FiltersSettingsFragment instance) {
    injectNavigator(instance, navigatorProvider.get());
  }

  public static void injectNavigator(FiltersSettingsFragment instance,
      FiltersSettingsNavigator navigator) {
    instance.navigator = navigator;
  }
}
