/*
 * Declares the entry point installed in the fragment component for MailSimpleViewFragment;
 * Hilt_MailSimpleViewFragment.inject() casts the component to this interface and calls its single
 * method.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.card;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(dagger.hilt.android.components.FragmentComponent.class)
@OriginatingElement(topLevelClass = MailSimpleViewFragment.class)
public interface MailSimpleViewFragment_GeneratedInjector
{
	/**
	 * Injects the dependencies.
	 */
	void injectMailSimpleViewFragment(MailSimpleViewFragment fragment);
}
