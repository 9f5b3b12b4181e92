/*
 * Fragment-component entry point used by the quick-action dialog's base class to have the dialog's
 * fields filled when it first attaches.
 */
package ru.pelraro.ui.quickactions;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = QuickActionDialog.class)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface QuickActionDialog_GeneratedInjector {
    void injectQuickActionDialog(QuickActionDialog quickActionDialog);
}
