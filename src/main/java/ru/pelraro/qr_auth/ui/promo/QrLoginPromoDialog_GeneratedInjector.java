/*
 * Entry point installed in the fragment component. Hilt_QrLoginPromoDialog casts its component to
 * this interface and calls injectDialog to fill the dialog's fields.
 */
package ru.pelraro.qr_auth.ui.promo;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = QrLoginPromoDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface QrLoginPromoDialog_GeneratedInjector {
  void injectDialog(QrLoginPromoDialog qrLoginPromoDialog);
}
