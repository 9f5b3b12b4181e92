/*
 * Entry point installed in the fragment component; Hilt_ParentChoiceFragment casts its generated
 * component to this interface and calls inject to fill ParentChoiceFragment's fields.
 */
package ru.pelraro.ui.fragments.regtabs.parentchoice;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = ParentChoiceFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ParentChoiceFragment_GeneratedInjector {
    void inject(ParentChoiceFragment parentChoiceFragment);
}
