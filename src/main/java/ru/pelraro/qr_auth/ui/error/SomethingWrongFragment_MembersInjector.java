/*
 * Dagger members injector for SomethingWrongFragment. injectMembers takes one UIEventsListener
 * from its provider, and the static injectUiEventsListener writes it into the fragment.
 */
package ru.pelraro.qr_auth.ui.error;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.qr_auth.UIEventsListener;

@QualifierMetadata
@DaggerGenerated
public final class SomethingWrongFragment_MembersInjector implements MembersInjector<SomethingWrongFragment> {
  private Provider<UIEventsListener> listenerProvider;

  @Override
  public void injectMembers(SomethingWrongFragment instance) {
    injectUiEventsListener(instance, listenerProvider.get());
  }

  public static void injectUiEventsListener(SomethingWrongFragment instance, UIEventsListener listener) {
    // Assigns straight to the field, so uiEventsListener must stay non-private and visible from
    // this package.
    instance.uiEventsListener = listener;
  }
}
