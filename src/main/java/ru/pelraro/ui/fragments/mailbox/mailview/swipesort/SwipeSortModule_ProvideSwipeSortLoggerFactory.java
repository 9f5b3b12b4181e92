/*
 * Supplies the Logger bound under the SwipeSortLogger qualifier, taken from
 * SwipeSortModule.INSTANCE.provideLogger(). It needs no inputs, so one holder instance can serve
 * every caller.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import ru.pelraro.util.log.Logger;

@ScopeMetadata
@QualifierMetadata("ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortLogger")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SwipeSortModule_ProvideSwipeSortLoggerFactory implements Factory<Logger> {
  @Override
  public Logger get() {
    return provideSwipeSortLogger();
  }

  public static Logger provideSwipeSortLogger() {
    // Each call asks the module again, so whether the same logger is reused is decided by
    // provideLogger. A null result is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(SwipeSortModule.INSTANCE.provideLogger());
  }

  private static final class InstanceHolder {
    private static final SwipeSortModule_ProvideSwipeSortLoggerFactory INSTANCE = new SwipeSortModule_ProvideSwipeSortLoggerFactory();
  }
}
