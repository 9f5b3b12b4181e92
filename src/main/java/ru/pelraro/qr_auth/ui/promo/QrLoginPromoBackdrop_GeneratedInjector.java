/*
 * Entry point installed in the fragment component. Hilt_QrLoginPromoBackdrop casts its component
 * to this interface and calls injectBackdrop to fill the backdrop's fields.
 */
package ru.pelraro.qr_auth.ui.promo;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = QrLoginPromoBackdrop.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface QrLoginPromoBackdrop_GeneratedInjector {
  void injectBackdrop(QrLoginPromoBackdrop qrLoginPromoBackdrop);
}
