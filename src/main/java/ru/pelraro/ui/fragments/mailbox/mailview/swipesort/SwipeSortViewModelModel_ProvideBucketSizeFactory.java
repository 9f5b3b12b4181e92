/*
 * Supplies the load batch size under the SwipeSortBucketSize qualifier. The value comes straight
 * from SwipeSortViewModelModel.INSTANCE.provideLoadBatchSize().
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortBucketSize")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SwipeSortViewModelModel_ProvideBucketSizeFactory implements Factory<Integer> {
  @Override
  public Integer get() {
    // The primitive int is boxed into an Integer to satisfy Factory<Integer>. No null check is
    // needed here, because an int cannot be null.
    return provideBucketSize();
  }

  public static int provideBucketSize() {
    return SwipeSortViewModelModel.INSTANCE.provideLoadBatchSize();
  }

  // One stateless instance is shared by every caller.
  private static final class InstanceHolder {
    private static final SwipeSortViewModelModel_ProvideBucketSizeFactory INSTANCE = new SwipeSortViewModelModel_ProvideBucketSizeFactory();
  }
}
