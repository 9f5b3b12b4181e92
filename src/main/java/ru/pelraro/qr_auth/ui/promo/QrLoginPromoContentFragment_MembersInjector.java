/*
 * Dagger members injector for QrLoginPromoContentFragment. injectMembers takes one
 * UIEventsListener from its provider, and the static injectUiEventsListener stores it in the
 * fragment.
 */
package ru.pelraro.qr_auth.ui.promo;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import ru.pelraro.qr_auth.UIEventsListener;

@QualifierMetadata
@DaggerGenerated
public final class QrLoginPromoContentFragment_MembersInjector implements MembersInjector<QrLoginPromoContentFragment> {
  private Provider<UIEventsListener> listenerProvider;

  @Override
  public void injectMembers(QrLoginPromoContentFragment instance) {
    injectUiEventsListener(instance, listenerProvider.get());
  }

  public static void injectUiEventsListener(QrLoginPromoContentFragment instance, UIEventsListener listener) {
    // Direct field write, so uiEventsListener must remain non-private and reachable from this
    // package.
    instance.uiEventsListener = listener;
  }
}
