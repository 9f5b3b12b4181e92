/*
 * Entry point in the fragment component that Hilt_SecurityCheckupPromoSheet.inject casts the
 * component to, so it can fill the sheet's injected fields.
 */
package ru.pelraro.ui.promosheet;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SecurityCheckupPromoSheet.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SecurityCheckupPromoSheet_GeneratedInjector {
  void injectSecurityCheckupPromoSheet(SecurityCheckupPromoSheet securityCheckupPromoSheet);
}
