/*
 * Entry point in the fragment component through which the promo sheet's base class asks for the
 * sheet's fields to be filled; the component supplies the implementation.
 */
package ru.pelraro.ui.promosheet.xmailmigration;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = XmailMigrationPromoSheet.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface XmailMigrationPromoSheet_GeneratedInjector {
    void injectXmailMigrationPromoSheet(XmailMigrationPromoSheet xmailMigrationPromoSheet);
}
