/*
 * Entry point installed in the fragment component; the mail-code fragment base casts its component
 * to this type and calls injectMailCodeAuthFragment to fill its fields.
 */
package ru.pelraro.auth.webview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MailCodeAuthFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MailCodeAuthFragment_GeneratedInjector {
  void injectMailCodeAuthFragment(MailCodeAuthFragment mailCodeAuthFragment);
}
