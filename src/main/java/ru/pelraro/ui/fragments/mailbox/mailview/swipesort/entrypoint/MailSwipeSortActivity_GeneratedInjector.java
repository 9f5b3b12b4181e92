/*
 * Declares the entry point installed in the activity component;
 * Hilt_MailSwipeSortActivity.inject() casts the component to this interface and calls
 * injectMailSwipeSortActivity with the activity.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.entrypoint;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(dagger.hilt.android.components.ActivityComponent.class)
@OriginatingElement(topLevelClass = MailSwipeSortActivity.class)
public interface MailSwipeSortActivity_GeneratedInjector
{
	/**
	 * Injects the dependencies.
	 */
	void injectMailSwipeSortActivity(MailSwipeSortActivity activity);
}
