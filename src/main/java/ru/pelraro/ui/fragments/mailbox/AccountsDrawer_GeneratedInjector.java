/*
 * Hilt entry point installed in the singleton component, through which AccountsDrawer gets its
 * fields injected.
 */
package ru.pelraro.ui.fragments.mailbox;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AccountsDrawer.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface AccountsDrawer_GeneratedInjector {
  void injectAccountsDrawer(AccountsDrawer accountsDrawer);
}
