/*
 * Entry point in Hilt's fragment component. Hilt_PromoBackdropWithEnableAndLater.inject casts the
 * component to this interface and calls its method to set the fragment's dependencies.
 */
package ru.pelraro.kaspersky.promo.backdrop;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = PromoBackdropWithEnableAndLater.class)
@InstallIn(dagger.hilt.android.components.FragmentComponent.class)
@GeneratedEntryPoint
public interface PromoBackdropWithEnableAndLater_GeneratedInjector {
  void injectPromoBackdropWithEnableAndLater(
      PromoBackdropWithEnableAndLater promoBackdropWithEnableAndLater);
}
