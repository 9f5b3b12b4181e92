/*
 * Entry point in the fragment component; Hilt_ChildRegPromoSheet.inject casts the component to it
 * to fill the sheet's fields.
 */
package ru.pelraro.ui.promosheet.childmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ChildRegPromoSheet.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ChildRegPromoSheet_GeneratedInjector {
  void injectChildRegPromoSheet(ChildRegPromoSheet childRegPromoSheet);
}
