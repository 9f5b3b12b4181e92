/*
 * Entry point in the FragmentComponent. Hilt_NewActionsDrawer.inject() casts the component to this
 * type to inject a NewActionsDrawer's fields.
 */
package ru.pelraro.ui.fragments.mailbox.newactions;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = NewActionsDrawer.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface NewActionsDrawer_GeneratedInjector {
  void inject(NewActionsDrawer newActionsDrawer);
}
