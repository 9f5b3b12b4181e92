/*
 * Creates a GroupingViewModel. Each get call takes one GroupingInteractor from interactorProvider
 * and passes it to newInstance, which only calls the constructor.
 */
package ru.pelraro.ui.fragments.mailbox.grouping;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class GroupingViewModel_Factory implements Factory<GroupingViewModel> {
  private Provider<GroupingInteractor> interactorProvider;

  @Override
  public GroupingViewModel get() {
    return newInstance(interactorProvider.get());
  }

  // Because it is static, code that already holds an interactor can build the view model without
  // going through a Provider.
  public static GroupingViewModel newInstance(GroupingInteractor interactor) {
    return new GroupingViewModel(interactor);
  }
}
