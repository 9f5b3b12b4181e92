/*
 * Contract for supplying a toolbar animator and its inner scroll-listener delegate.
 */
package ru.pelraro.ui;

import ru.pelraro.uikit.animation.ToolBarAnimator;

public interface ToolbarAnimatorFactory {
	ToolBarAnimator getToolBarAnimator();
	ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate();
}
