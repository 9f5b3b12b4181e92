/*
 * Dagger members injector for NewMailFragment. On each injectMembers call it takes a fresh
 * AdSnackbarBinder from the provider and assigns it to the fragment's adSnackbarBinder field.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.ads.ui.snackbar.AdSnackbarBinder;

@QualifierMetadata
@DaggerGenerated
public final class NewMailFragment_MembersInjector implements MembersInjector<NewMailFragment> {
  private final Provider<AdSnackbarBinder> adSnackbarBinderProvider;

  public NewMailFragment_MembersInjector(Provider<AdSnackbarBinder> adSnackbarBinderProvider) {
    this.adSnackbarBinderProvider = adSnackbarBinderProvider;
  }

  @Override
  public void injectMembers(NewMailFragment instance) {
    NewMailFragment_MembersInjector.injectAdSnackbarBinder(instance, adSnackbarBinderProvider.get());
  }

  /**
   * Static, so it can set the field on any instance. The field must not be private for this direct
   * assignment to compile.
   */
  public static void injectAdSnackbarBinder(NewMailFragment instance,
      AdSnackbarBinder adSnackbarBinder) {
    instance.adSnackbarBinder = adSnackbarBinder;
  }
}
