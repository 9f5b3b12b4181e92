/*
 * Hilt entry point in the fragment component; its single method lets the component fill
 * BaseMailPromoteDialog's injected fields.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = BaseMailPromoteDialog.class
)
@GeneratedEntryPoint
public interface BaseMailPromoteDialog_GeneratedInjector {
  void injectBaseMailPromoteDialog(BaseMailPromoteDialog baseMailPromoteDialog);
}
