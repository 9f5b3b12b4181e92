/*
 * Dagger factory for PromoViewModel, whose only dependency is a UIEventsListener. get() takes a
 * value from the provider on each call and passes it to newInstance, which calls the constructor.
 */
package ru.pelraro.qr_auth.ui.promo;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import ru.pelraro.qr_auth.UIEventsListener;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PromoViewModel_Factory implements Factory<PromoViewModel> {
  private Provider<UIEventsListener> listenerProvider;

  @Override
  public PromoViewModel get() {
    return newInstance(listenerProvider.get());
  }

  public static PromoViewModel newInstance(UIEventsListener listener) {
    return new PromoViewModel(listener);
  }
}
