/*
 * Hilt entry point installed in the fragment component, declaring the method through which
 * FeedbackFragment instances receive their injected dependencies.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(value = FragmentComponent.class)
@OriginatingElement(topLevelClass = FeedbackFragment.class)
public interface FeedbackFragment_GeneratedInjector {
  void injectFeedbackFragment(FeedbackFragment feedbackFragment);
}
