/*
 * Declares the entry point through which the fragment component injects a ColoredLabelsDialog;
 * Hilt_ColoredLabelsDialog casts its generated component to this type and calls its one method.
 */
package ru.pelraro.ui.fragments.mailbox.dialog.coloredlabel;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ColoredLabelsDialog.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ColoredLabelsDialog_GeneratedInjector {
  void injectColoredLabelsDialog(ColoredLabelsDialog coloredLabelsDialog);
}
