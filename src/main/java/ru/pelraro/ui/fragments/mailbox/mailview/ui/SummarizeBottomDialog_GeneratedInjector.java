/*
 * Declares the fragment-component entry point through which Hilt_SummarizeBottomDialog.inject
 * hands a SummarizeBottomDialog over for member injection.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
        topLevelClass = SummarizeBottomDialog.class
)
@GeneratedEntryPoint
@InstallIn({FragmentComponent.class})
public interface SummarizeBottomDialog_GeneratedInjector {
    void inject(SummarizeBottomDialog dialog);
}
