/*
 * Entry point installed in Hilt's fragment component. Hilt_PromoBackdropWithEnable.inject casts
 * the component to it and calls its single method to fill the fragment's members.
 */
package ru.pelraro.kaspersky.promo.backdrop;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = PromoBackdropWithEnable.class)
@InstallIn(dagger.hilt.android.components.FragmentComponent.class)
@GeneratedEntryPoint
public interface PromoBackdropWithEnable_GeneratedInjector {
  void injectPromoBackdropWithEnable(PromoBackdropWithEnable promoBackdropWithEnable);
}
