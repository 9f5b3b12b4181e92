/*
 * Dagger factory for FileBrowserInteractor, combining the shared view-model scope, SharedAccessor
 * and a PermissionChecker. get() fetches all three in order and hands them to newInstance, which
 * calls the constructor and returns a new object every time.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.march.viewmodel.SharedViewModelScope;
import ru.pelraro.ui.fragments.mailbox.mailview.PermissionChecker;
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor;

@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FileBrowserInteractor_Factory implements Factory<FileBrowserInteractor> {
  private final Provider<SharedViewModelScope> scopeProvider;

  private final Provider<SharedAccessor> accessorProvider;

  private final Provider<PermissionChecker> checkerProvider;

  public FileBrowserInteractor_Factory(Provider<SharedViewModelScope> scopeProvider,
      Provider<SharedAccessor> accessorProvider, Provider<PermissionChecker> checkerProvider) {
    this.scopeProvider = scopeProvider;
    this.accessorProvider = accessorProvider;
    this.checkerProvider = checkerProvider;
  }

  @Override
  public FileBrowserInteractor get() {
    // AttachmentsInteractor_Factory also takes a FileBrowserInteractor provider. A failure from
    // any of these three providers can therefore surface while an AttachmentsInteractor is being
    // built.
    return newInstance(scopeProvider.get(), accessorProvider.get(), checkerProvider.get());
  }

  public static FileBrowserInteractor newInstance(SharedViewModelScope scope,
      SharedAccessor accessor, PermissionChecker checker) {
    return new FileBrowserInteractor(scope, accessor, checker);
  }
}
