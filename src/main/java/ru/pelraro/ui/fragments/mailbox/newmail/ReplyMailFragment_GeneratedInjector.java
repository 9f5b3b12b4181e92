/*
 * Declares a Hilt entry point installed in FragmentComponent. Its single method injects a
 * ReplyMailFragment, and OriginatingElement ties it to that class.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(
    topLevelClass = ReplyMailFragment.class)
@GeneratedEntryPoint
public interface ReplyMailFragment_GeneratedInjector {
  void injectReplyMailFragment(ReplyMailFragment replyMailFragment);
}
