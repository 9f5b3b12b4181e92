/*
 * Hilt entry point on the FragmentComponent; the dialog base's inject() casts the component to
 * this interface and calls injectOnGoToSpamDialog to fill the dialog's fields.
 */
package ru.pelraro.ui.folder.chooser;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = OnGoToSpamDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface OnGoToSpamDialog_GeneratedInjector {
  void injectOnGoToSpamDialog(OnGoToSpamDialog onGoToSpamDialog);
}
