/*
 * Dagger factory for FoldersDialogViewModel. It holds one provider per constructor argument and,
 * on get(), asks each for a value and passes both to the constructor. The static create and
 * newInstance let generated components build the factory, or the view model directly, without
 * going through get().
 */
package ru.pelraro.ui.fragments.mailbox.dialog.folder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import ru.pelraro.interactor.AccessCoroutineExecutor;
import ru.pelraro.logic.content.FoldersManager;

/**
 * Creates a new FoldersDialogViewModel on each get() call.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FoldersDialogViewModel_Factory implements Factory<FoldersDialogViewModel> {
  private final Provider<FoldersManager> foldersManagerProvider;

  private final Provider<AccessCoroutineExecutor> accessExecutorProvider;

  public FoldersDialogViewModel_Factory(Provider<FoldersManager> foldersManagerProvider, Provider<AccessCoroutineExecutor> accessExecutorProvider) {
    this.foldersManagerProvider = foldersManagerProvider;
    this.accessExecutorProvider = accessExecutorProvider;
  }

  @Override
  public FoldersDialogViewModel get() {
    // The folders manager is fetched before the access executor. Whether a call gets a fresh or a
    // shared dependency depends on those providers' bindings, not on this factory.
    return newInstance(foldersManagerProvider.get(), accessExecutorProvider.get());
  }

  public static FoldersDialogViewModel_Factory create(Provider<FoldersManager> foldersManagerProvider, Provider<AccessCoroutineExecutor> accessExecutorProvider) {
    return new FoldersDialogViewModel_Factory(foldersManagerProvider, accessExecutorProvider);
  }

  public static FoldersDialogViewModel newInstance(FoldersManager foldersManager, AccessCoroutineExecutor accessExecutor) {
    return new FoldersDialogViewModel(foldersManager, accessExecutor);
  }
}
