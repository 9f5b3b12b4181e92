/*
 * Declares the Hilt entry point that injects ExitOrAddAccountDialogFragment, installed in the
 * singleton component so its fields come from application-wide bindings.
 */
package ru.pelraro.ui.dialogs;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ExitOrAddAccountDialogFragment.class
)
@InstallIn(SingletonComponent.class)
@GeneratedEntryPoint
public interface ExitOrAddAccountDialogFragment_GeneratedInjector {
  void injectExitOrAddAccountDialogFragment(ExitOrAddAccountDialogFragment exitOrAddAccountDialogFragment);
}
