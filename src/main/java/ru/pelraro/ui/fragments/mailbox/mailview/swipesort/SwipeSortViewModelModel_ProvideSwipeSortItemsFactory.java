/*
 * Supplies the MailboxSearch bound under the SwipeSortItemsSearch qualifier, built by
 * SwipeSortViewModelModel.INSTANCE.provideMailboxSearch(). It needs no inputs.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.data.entities.MailboxSearch;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortItemsSearch")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SwipeSortViewModelModel_ProvideSwipeSortItemsFactory implements Factory<MailboxSearch> {
  @Override
  public MailboxSearch get() {
    return provideSwipeSortItems();
  }

  public static MailboxSearch provideSwipeSortItems() {
    // The module is called again on each request, so every get() may return a different search
    // object. A null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(SwipeSortViewModelModel.INSTANCE.provideMailboxSearch());
  }

  // One stateless instance is shared by every caller, created when the holder class is first
  // accessed.
  private static final class InstanceHolder {
    private static final SwipeSortViewModelModel_ProvideSwipeSortItemsFactory INSTANCE = new SwipeSortViewModelModel_ProvideSwipeSortItemsFactory();
  }
}
