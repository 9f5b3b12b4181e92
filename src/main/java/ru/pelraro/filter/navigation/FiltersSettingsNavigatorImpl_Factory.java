/*
 * Builds FiltersSettingsNavigatorImpl objects. get() reads a FragmentActivity and a Navigator from
 * their providers and passes both to newInstance, which callers that already hold the two values
 * can also use directly.
 */
package ru.pelraro.filter.navigation;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.logic.navigation.Navigator;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class FiltersSettingsNavigatorImpl_Factory implements Factory<FiltersSettingsNavigatorImpl> {
  private Provider<FragmentActivity> activityProvider;

  private Provider<Navigator> navigatorProvider;

  @Override
  public FiltersSettingsNavigatorImpl get() {
    // A new navigator is constructed on every call, and nothing is cached here.
    return newInstance(activityProvider.get(), navigatorProvider.get());
  }

  public static FiltersSettingsNavigatorImpl newInstance(FragmentActivity activity,
      Navigator navigator) {
    return new FiltersSettingsNavigatorImpl(activity, navigator);
  }
}
