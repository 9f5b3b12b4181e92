/*
 * Entry point installed in the fragment component. Hilt_QrLoginPromoContentFragment casts its
 * component to this interface and calls injectContentFragment to fill that fragment's injected
 * fields.
 */
package ru.pelraro.qr_auth.ui.promo;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = QrLoginPromoContentFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface QrLoginPromoContentFragment_GeneratedInjector {
  void injectContentFragment(QrLoginPromoContentFragment qrLoginPromoContentFragment);
}
